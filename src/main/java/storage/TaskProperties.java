package storage;

import java.util.Properties;

/**
 * The key and value pairs that a TransferManager keeps with an enqueued transfer task and
 * persists along with it (through Properties.store and load).
 */
public class TaskProperties extends Properties {
}
