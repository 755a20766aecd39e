package app.feature;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ok.f_2;

/**
 * Holds modules by key; the concurrent map allows access from several threads.
 */
public class ModuleRegistry {

    public final Map<String, f_2> modules = new ConcurrentHashMap<>();
}
