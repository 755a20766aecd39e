/*
 * Defines Options and a Builder whose setters return the same builder for chaining; build always
 * returns a new DefaultOptions.
 */
package app.model

import com.google.gson.internal.LinkedTreeMap

interface Options {

    class Builder {

        fun setName(name: String?) : Builder {
            return this
        }

        fun setParams(kv: LinkedTreeMap<String, String>?) : Builder {
            return this
        }

        fun build() : Options? {
            return DefaultOptions()
        }
    }
}
