/*
 * Five singleton states classify amount input; because the class is sealed, a `when` over them can
 * be exhaustive.
 */
package app.format

sealed class AmountInputState {
    object AmountEmptyState : AmountInputState()
    object AmountValidState : AmountInputState()
    object AmountIdleState : AmountInputState()
    object AmountInvalidState : AmountInputState()
    object AmountErrorState : AmountInputState()
}
