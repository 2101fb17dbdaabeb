// Stand-in for Flutter's MessageCodec: calls pass their values in-process, so it encodes nothing.
package io.flutter.plugin.common;

public interface MessageCodec<T> {
}
