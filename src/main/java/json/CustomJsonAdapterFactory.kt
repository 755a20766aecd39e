package json

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

/**
 * Hands Moshi the adapters written for the app's models: the class named after the model with
 * JsonAdapter appended, in the model's package (a nested model joins its outer names with '_', as
 * in AccountsResponseModel_MessageModelJsonAdapter). Moshi finds those by itself only for models
 * annotated @JsonClass. A Kotlin model with no adapter of its own is read through kotlin-reflect.
 */
class CustomJsonAdapterFactory : JsonAdapter.Factory {

    private val reflectiveFactory = KotlinJsonAdapterFactory()

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (annotations.isNotEmpty()) {
            return null
        }
        val rawType = Types.getRawType(type)
        return writtenAdapter(type, rawType, moshi) ?: reflectiveFactory.create(type, annotations, moshi)
    }

    private fun writtenAdapter(type: Type, rawType: Class<*>, moshi: Moshi): JsonAdapter<*>? {
        val adapterClass = try {
            Class.forName(rawType.name.replace('$', '_') + "JsonAdapter", true, rawType.classLoader)
        } catch (e: ClassNotFoundException) {
            return null
        }
        if (!JsonAdapter::class.java.isAssignableFrom(adapterClass)) {
            return null
        }
        // A generic model's adapter also takes the type arguments; the others take Moshi alone.
        val adapter = if (type is ParameterizedType) {
            val constructor = adapterClass.getDeclaredConstructor(Moshi::class.java, Array<Type>::class.java)
            constructor.isAccessible = true
            constructor.newInstance(moshi, type.actualTypeArguments)
        } else {
            val constructor = adapterClass.getDeclaredConstructor(Moshi::class.java)
            constructor.isAccessible = true
            constructor.newInstance(moshi)
        }
        return (adapter as JsonAdapter<*>).nullSafe()
    }
}
