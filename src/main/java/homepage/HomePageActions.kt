/*
 * One-method contract for asking a presenter to load the home page.
 */
package homepage

interface HomePageActions
{
    fun loadHomePage()
}
