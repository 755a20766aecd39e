package app.contacts

import java.lang.reflect.Field

import org.json.JSONException
import org.json.JSONObject

object ReflectiveJsonMapper  {
    // Puts every declared field of TextBundle into a JSON object as its string value,
    // leaving out fields whose string value equals the excluded value.
    @Throws(IllegalAccessException::class, JSONException::class)
    fun toJson(model: TextBundle): JSONObject {
        val obj = JSONObject()
        val declaredFields: Array<Field> = TextBundle::class.java.declaredFields
        val length = declaredFields.size
        var i = 0
        while (i < length) {
            val field = declaredFields[i]
            field.setAccessible(true)
            val name = field.getName()
            val value = field[model]
            val s = value.toString()
            if (s != StringCipherAlt.b(-4, "")) {
                obj.put(name, s)
            }
            i++
        }
        return obj
    }
}
