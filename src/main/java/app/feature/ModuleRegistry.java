/*
 * Holds a thread-safe map from string keys to typed property values; ConcurrentHashMap rejects
 * null keys and values.
 */
package app.feature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.microsoft.appcenter.ingestion.models.properties.TypedProperty;

public class ModuleRegistry {

    public final Map<String, TypedProperty> modules = new ConcurrentHashMap<>();
}
