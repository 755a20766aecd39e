package com.banking.bankinglibrary.controller;

public interface ControllerBinder {

    void bind(BaseBankingFragment controller);
}
