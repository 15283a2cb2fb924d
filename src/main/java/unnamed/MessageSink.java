package unnamed;

/**
 * A codable object that takes events; script nodes leave their result in the event's target.
 */
public interface MessageSink extends Codable, EventListener {
}
