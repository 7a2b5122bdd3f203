package unnamed;

/**
 * Application-wide photo state holder kept by KMSApplication; callers use no members.
 */
public interface PhotoListener {
}
