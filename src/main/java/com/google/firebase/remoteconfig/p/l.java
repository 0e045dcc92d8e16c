/*
 * Holds a protobuf lite message with three optional fields: an int32 at field 1, a fixed64 at
 * field 2, and a UTF-8 string at field 3. Each field has a bit in bitField0 that records whether
 * it is set, and h, i and j read those bits. The GeneratedMessageLite base calls dynamicMethod
 * with an operation code to create, merge, parse, and fetch the default instance or parser.
 * writeTo and getSerializedSize handle only the fields whose bit is set.
 */
package com.google.firebase.remoteconfig.p;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;

public final class l extends GeneratedMessageLite<l, l.Builder> implements m {
    /**
     * A shared empty message, made immutable in the static block. It serves as the default
     * instance, the builder's starting point and the parser's prototype.
     */
    private static final l DEFAULT_INSTANCE = new l();
    /**
     * Declared volatile so the double-checked creation in GET_PARSER hands other threads a fully
     * built parser.
     */
    private static volatile Parser<l> PARSER;
    /**
     * Presence bits: 1 marks e, 2 marks f and 4 marks g.
     */
    private int bitField0;
    private int e;
    private long f;
    private String g = "";

    public static final class Builder extends GeneratedMessageLite.Builder<l, Builder> implements m {
        private Builder() {
            super(l.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE.makeImmutable();
    }

    private l() {
    }


    /**
     * Returns the shared parser, which GET_PARSER creates on first use.
     */
    public static Parser<l> l() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new l();
            case IS_INITIALIZED:
                return DEFAULT_INSTANCE;
            case MAKE_IMMUTABLE:
                return null;
            case NEW_BUILDER:
                return new Builder();
            case VISIT:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
                l other = (l) arg1;
                // Each visitor call receives both presence flags and both values, so the visitor
                // decides for each field which side wins.
                this.e = visitor.visitInt(j(), this.e, other.j(), other.e);
                this.f = visitor.visitLong(h(), this.f, other.h(), other.f);
                this.g = visitor.visitString(i(), this.g, other.i(), other.g);
                // Presence bits are OR-ed in only for this one visitor; any other visitor leaves
                // bitField0 unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0 |= other.bitField0;
                }
                return this;
            case MERGE_FROM_STREAM:
                CodedInputStream input = (CodedInputStream) arg0;
                ExtensionRegistryLite extensionRegistry = (ExtensionRegistryLite) arg1;
                boolean done = false;
                // Tag 0 ends the input; unknown tags are skipped until parseUnknownField(tag, input) reports the end
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.bitField0 |= 1;
                            this.e = input.readInt32();
                        } else if (tag == 17) {
                            this.bitField0 |= 2;
                            this.f = input.readFixed64();
                        } else if (tag == 26) {
                            // The bit is set only after the string is read, so invalid UTF-8
                            // throws without marking field 3 as present.
                            String s = input.readStringRequireUtf8();
                            this.bitField0 |= 4;
                            this.g = s;
                        } else if (!parseUnknownField(tag, input)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Parse failures leave as RuntimeException; an IOException is first
                        // wrapped in InvalidProtocolBufferException so callers always find one as the cause.
                        e.setUnfinishedMessage(this);
                        throw new RuntimeException(e);
                    } catch (IOException e2) {
                        InvalidProtocolBufferException exception = new InvalidProtocolBufferException(e2.getMessage());
                        exception.setUnfinishedMessage(this);
                        throw new RuntimeException(exception);
                    }
                }
                return DEFAULT_INSTANCE;
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                // The check is repeated inside the lock so that two threads racing here build only
                // one parser.
                if (PARSER == null) {
                    synchronized (l.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public boolean h() {
        return (this.bitField0 & 2) == 2;
    }

    public boolean i() {
        return (this.bitField0 & 4) == 4;
    }

    public boolean j() {
        return (this.bitField0 & 1) == 1;
    }

    public void writeTo(CodedOutputStream output) throws IOException {
        // Fields are written in field-number order and only when present, so an unset field adds
        // no bytes.
        if (j()) {
            output.writeInt32(1, this.e);
        }
        if (h()) {
            output.writeFixed64(2, this.f);
        }
        if (i()) {
            output.writeString(3, this.g);
        }
    }

    /**
     * Must count exactly the bytes writeTo emits. Example: with only e = 1 set, the size is one
     * tag byte plus one varint byte, 2 in all.
     */
    public int getSerializedSize() {
        int size = 0;
        if (j()) {
            size += CodedOutputStream.computeInt32Size(1, this.e);
        }
        if (h()) {
            // Field 2 always takes 9 bytes, one tag byte plus eight value bytes, whatever f holds.
            size += CodedOutputStream.computeFixed64Size(2, this.f);
        }
        if (i()) {
            size += CodedOutputStream.computeStringSize(3, this.g);
        }
        return size;
    }
}
