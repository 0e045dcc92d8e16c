/*
 * An empty interface whose only role is to extend protobuf's MessageLiteOrBuilder.
 */
package com.google.firebase.remoteconfig.p;

import com.google.protobuf.MessageLiteOrBuilder;

public interface m extends MessageLiteOrBuilder {
}
