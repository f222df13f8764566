/*
 * Unchecked exception for event bus failures, carrying a message and optionally a cause.
 */
package event;

public class EventBusException extends RuntimeException {

	private static final long serialVersionUID = -2912559384646531479L;

	public EventBusException(String detailMessage) {
		super(detailMessage);
	}

	public EventBusException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}
}
