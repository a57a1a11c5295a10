package com.example.Thread;

/**
 * EventBus message posted after a successful login.
 */
public class MessageEvent {
	private final String message;

	public MessageEvent(String message) {
		this.message = message;
	}
}
