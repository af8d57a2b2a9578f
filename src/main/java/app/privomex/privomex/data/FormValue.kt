package app.privomex.privomex.data

/**
 * A value a form input keeps in the container under its key.
 */
sealed class FormValue {
    class Bool(val bool: Boolean) : FormValue()
    class Str(val str: String) : FormValue()
    class StrList(val strList: List<String>) : FormValue()
}
