/*
 * Writes protobuf bytes field by field with CodedOutputStream and parses them through l.l(). It
 * checks the presence results after parsing, and that serialising again gives back the known
 * fields and nothing else. Input that is cut short must fail with InvalidProtocolBufferException,
 * and the unfinished message it carries must be an l.
 */
package com.google.firebase.remoteconfig.p;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import org.junit.Test;

public class ConfigMessageTest {

    /**
     * Field 2 is always written, while fields 1, 9 and 3 are written only on request, in the order
     * 1, 2, 9, 3. Without field 9 the bytes therefore follow ascending field numbers, which is the
     * order a protobuf serialiser writes them in.
     */
    private static byte[] bytes(boolean withInt, boolean withString, boolean withUnknown) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        CodedOutputStream coded = CodedOutputStream.newInstance(out);
        if (withInt) {
            coded.writeInt32(1, 42);
        }
        coded.writeFixed64(2, 1234567890123L);
        if (withUnknown) {
            coded.writeUInt32(9, 7); // an unknown field is skipped
        }
        if (withString) {
            coded.writeString(3, "birthday");
        }
        coded.flush();
        return out.toByteArray();
    }

    @Test
    public void parsesTheThreeFieldsAndTheirPresence() throws Exception {
        l message = l.l().parseFrom(bytes(true, true, true));
        assertTrue(message.j());
        assertTrue(message.h());
        assertTrue(message.i());
        // the values read back: the message writes its known fields as they were given
        assertArrayEquals(bytes(true, true, false), message.toByteArray());

        l partial = l.l().parseFrom(bytes(false, false, true));
        assertFalse(partial.j());
        assertTrue(partial.h());
        assertFalse(partial.i());
        assertArrayEquals(bytes(false, false, false), partial.toByteArray());
    }

    @Test
    public void truncatedBytesFailWithInvalidProtocolBuffer() throws Exception {
        // With the int and the string, the input is 21 bytes: 2 for field 1, 9 for the fixed64
        // field 2, and 10 for field 3 (tag, length 8, then the eight letters). Dropping 3 bytes
        // leaves a length that promises 8 bytes when only 5 remain.
        byte[] whole = bytes(true, true, false);
        try {
            l.l().parseFrom(Arrays.copyOf(whole, whole.length - 3));
            fail("truncated input parsed");
        } catch (InvalidProtocolBufferException expected) {
            assertTrue(expected.getUnfinishedMessage() instanceof l);
        }
    }
}
