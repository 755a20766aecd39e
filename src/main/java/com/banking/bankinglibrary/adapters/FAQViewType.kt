package com.banking.bankinglibrary.adapters

/**
 * The view types of the FAQ list: section headers and questions.
 */
enum class FAQViewType(val value: Int) {
    HEADER(0),
    FAQ(1)
}
