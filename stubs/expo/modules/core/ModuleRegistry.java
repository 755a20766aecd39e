// Stand-in for expo.modules.core.ModuleRegistry, the registry of Expo's native modules, which
// Expo ships through npm and no Maven registry serves. The app only keeps a reference to it in
// app.modules.ModuleRegistryHolder and calls none of its members.
package expo.modules.core;

public class ModuleRegistry {
}
