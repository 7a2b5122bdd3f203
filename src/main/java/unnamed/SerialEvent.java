package unnamed;

/**
 * Marker for events that AsyncEventBus delivers on its own serial executor.
 */
public interface SerialEvent extends BusEvent {
}
