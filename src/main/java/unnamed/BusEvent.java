package unnamed;

/**
 * Marker for everything that can be published on an EventBus.
 */
public interface BusEvent {
}
