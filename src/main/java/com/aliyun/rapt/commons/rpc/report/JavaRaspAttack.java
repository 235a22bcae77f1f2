/*
 * Defines one message type, AttackWarning, together with its Builder, a read-only view interface
 * and the two-constant Action enum, and connects them to the protobuf runtime through a file
 * descriptor that a static block builds. Bytes enter through the static parseFrom methods, which
 * hand them to PARSER; its parsePartialFrom runs the private stream constructor, and that
 * constructor reads each tag into a field. Callers obtain a Builder from newBuilder or toBuilder,
 * set fields on it, and call build, which copies the builder state into a new message. Presence of
 * the optional fields msg, http_request, hsf_request and trace_id is kept in a bit mask, while
 * probe, timestamp and properties count as present whenever their reference is non-null. The outer
 * class's static initializer fills the descriptor and accessor table that getDescriptor,
 * reflection and the enum's descriptor lookups all read.
 */
package com.aliyun.rapt.commons.rpc.report;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Struct;
import com.google.protobuf.StructOrBuilder;
import com.google.protobuf.StructProto;
import com.google.protobuf.Timestamp;
import com.google.protobuf.TimestampOrBuilder;
import com.google.protobuf.TimestampProto;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holder that cannot be instantiated. It carries the nested message, builder, view interface and
 * enum, plus the static file descriptor that all of them read at run time.
 */
public final class JavaRaspAttack {

    /**
     * Private and empty, so the class serves only as a namespace for its nested types and static
     * members.
     */
    private JavaRaspAttack() {
    }

    /**
     * The body is empty, so registering this file's extensions adds nothing to the given lite
     * registry.
     */
    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
    }

    /**
     * A full ExtensionRegistry is a subtype of the lite one. The overload exists so callers
     * holding either kind can use the same call.
     */
    public static void registerAllExtensions(
            ExtensionRegistry registry) {
        // The cast picks the lite overload explicitly; without it, this call would resolve back to
        // this same method and recurse without end.
        registerAllExtensions(
                (ExtensionRegistryLite) registry);
    }

    /**
     * Message with thirteen fields, numbered 1 to 8 and 11 to 15. Instances come only from
     * Builder.buildPartial, the parsing constructor or the static default instance. Each string
     * field holds either a String or a ByteString and switches between the two lazily when read.
     * No method of the message changes a field's content after construction.
     */
    public static final class AttackWarning extends
            GeneratedMessageV3 implements
            // @@protoc_insertion_point(message_implements:com.aliyun.rapt.commons.rpc.report.AttackWarning)
            AttackWarningOrBuilder {

        private static final long serialVersionUID = 0L;
        /**
         * Presence bits for the optional fields: 1 for msg, 2 for http_request, 4 for hsf_request
         * and 8 for trace_id. writeTo, getSerializedSize, equals and hashCode test these bits
         * rather than checking for empty or null values. An optional string set to an empty string
         * therefore still counts as present.
         */
        private int bitField0_;

        /**
         * Used only by Builder.buildPartial, which fills every field right after this returns. The
         * base-class constructor takes the builder's unknown fields.
         */
        private AttackWarning(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        /**
         * Puts every field at its proto3 default: empty strings and action number 0. Message
         * fields stay null, and their getters turn null into default instances. Both
         * DEFAULT_INSTANCE and the parsing constructor start from this state.
         */
        private AttackWarning() {
            sign_ = "";
            ruleId_ = "";
            msg_ = "";
            probeId_ = "";
            stack_ = "";
            action_ = 0;
            traceId_ = "";
            threadName_ = "";
        }

        /**
         * Hook the base class calls to make a fresh empty instance. It bypasses the builder and
         * yields the same all-default state as DEFAULT_INSTANCE.
         */
        @Override
        protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
            return new AttackWarning();
        }

        /**
         * Holds fields read from the wire whose numbers this type does not handle. writeTo and
         * getSerializedSize emit and count them again, so a parse-then-write round trip keeps
         * them.
         */
        @Override
        public final UnknownFieldSet getUnknownFields() {
            return this.unknownFields;
        }

        /**
         * Reads tags until the stream reports 0 or an end-group tag appears, storing each known
         * field and keeping everything else as unknown fields. A field seen twice keeps the last
         * value for strings and the enum. For message fields, the later copy is merged into the
         * earlier one.
         */
        private AttackWarning(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            // The registry is required even though this type has no extensions, because it is
            // passed down to every nested readMessage call.
            if (extensionRegistry == null) {
                throw new NullPointerException();
            }
            int mutable_bitField0_ = 0;
            // Collects every tag the switch does not handle. It is built into the message in the
            // finally block, so even a message whose parse failed halfway carries what was read.
            UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
            try {
                boolean done = false;
                while (!done) {
                    // Each tag is the field number shifted left three bits, ORed with the wire
                    // type. For example, field 1 as a length-delimited string gives 1*8+2 = 10,
                    // and field 6 as a varint gives 6*8+0 = 48.
                    int tag = input.readTag();
                    switch (tag) {
                        // readTag returns 0 when no bytes remain, so the loop ends normally at the
                        // end of the input.
                        case 0:
                            done = true;
                            continue;
                        case 10: {
                            // readStringRequireUtf8 fails the whole parse with
                            // InvalidProtocolBufferException when the bytes are not valid UTF-8,
                            // rather than storing a damaged string.
                            String s = input.readStringRequireUtf8();
                            sign_ = s;
                            continue;
                        }
                        case 18: {
                            String s = input.readStringRequireUtf8();
                            ruleId_ = s;
                            continue;
                        }
                        case 26: {
                            String s = input.readStringRequireUtf8();
                            // msg is optional, so reading it sets presence bit 1 even when the
                            // string is empty. Implicit fields such as sign and rule_id have no
                            // bit, and an empty value for them is the same as absent.
                            bitField0_ |= 1;
                            msg_ = s;
                            continue;
                        }
                        case 34: {
                            String s = input.readStringRequireUtf8();
                            probeId_ = s;
                            continue;
                        }
                        case 42: {
                            String s = input.readStringRequireUtf8();
                            stack_ = s;
                            continue;
                        }
                        case 48: {
                            // The raw number is kept as it stands, including numbers Action has no
                            // constant for. getAction later maps such a number to UNRECOGNIZED,
                            // and writeTo sends it back unchanged.
                            int rawValue = input.readEnum();
                            action_ = rawValue;
                            continue;
                        }
                        case 58: {
                            HttpRequestOuterClass.HttpRequest.Builder subBuilder = null;
                            // Bit 2 is already set only if http_request appeared earlier in the
                            // same input. In that case the earlier value becomes a builder, and
                            // the new occurrence is merged into it instead of replacing it.
                            if ((bitField0_ & 2) != 0) {
                                subBuilder = httpRequest_.toBuilder();
                            }
                            httpRequest_ = input.readMessage(HttpRequestOuterClass.HttpRequest.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(httpRequest_);
                                httpRequest_ = subBuilder.buildPartial();
                            }
                            // The bit is set only after readMessage returns. A failure inside the
                            // nested read throws before this line and leaves the bit as it was.
                            bitField0_ |= 2;
                            continue;
                        }
                        case 66: {
                            HsfRequestOuterClass.HsfRequest.Builder subBuilder = null;
                            // Same merge-on-repeat rule as field 7, keyed on presence bit 4. Tag
                            // 66 is 8*8+2.
                            if ((bitField0_ & 4) != 0) {
                                subBuilder = hsfRequest_.toBuilder();
                            }
                            hsfRequest_ = input.readMessage(HsfRequestOuterClass.HsfRequest.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(hsfRequest_);
                                hsfRequest_ = subBuilder.buildPartial();
                            }
                            bitField0_ |= 4;
                            continue;
                        }
                        // Tag 90 is field 11 (11*8+2). No case handles field numbers 9 or 10, so
                        // such tags reach the default branch and are kept as unknown fields.
                        case 90: {
                            Probe.RuntimeProbe.Builder subBuilder = null;
                            // probe has no presence bit, so a non-null reference is what marks an
                            // earlier occurrence to merge into.
                            if (probe_ != null) {
                                subBuilder = probe_.toBuilder();
                            }
                            probe_ = input.readMessage(Probe.RuntimeProbe.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(probe_);
                                probe_ = subBuilder.buildPartial();
                            }
                            continue;
                        }
                        case 98: {
                            String s = input.readStringRequireUtf8();
                            // trace_id is optional, so reading it sets bit 8 even when the string
                            // is empty. Tag 98 is 12*8+2.
                            bitField0_ |= 8;
                            traceId_ = s;
                            continue;
                        }
                        case 106: {
                            // Tag 106 is 13*8+2. thread_name is implicit, so a repeated occurrence
                            // simply overwrites the earlier one.
                            String s = input.readStringRequireUtf8();
                            threadName_ = s;
                            continue;
                        }
                        case 114: {
                            // Tag 114 is 14*8+2. As with probe, a non-null timestamp_ means an
                            // earlier occurrence, and the new seconds and nanos are merged into
                            // it.
                            Timestamp.Builder subBuilder = null;
                            if (timestamp_ != null) {
                                subBuilder = timestamp_.toBuilder();
                            }
                            timestamp_ = input.readMessage(Timestamp.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(timestamp_);
                                timestamp_ = subBuilder.buildPartial();
                            }
                            continue;
                        }
                        // Tag 122 is 15*8+2. Repeated Struct occurrences merge, so their map
                        // entries combine, with later keys replacing earlier ones.
                        case 122: {
                            Struct.Builder subBuilder = null;
                            if (properties_ != null) {
                                subBuilder = properties_.toBuilder();
                            }
                            properties_ = input.readMessage(Struct.parser(), extensionRegistry);
                            if (subBuilder != null) {
                                subBuilder.mergeFrom(properties_);
                                properties_ = subBuilder.buildPartial();
                            }
                            continue;
                        }
                        default: {
                            // parseUnknownField stores the field in unknownFields and returns
                            // true. It returns false on an end-group tag, which stops the loop
                            // just as the end of input would.
                            if (!parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
                                done = true;
                            }
                            continue;
                        }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                // Attaches this half-filled object to the exception, so Builder.mergeFrom can
                // still merge what was read before the error.
                throw e.setUnfinishedMessage(this);
            } catch (java.io.IOException e) {
                // Other I/O errors from the stream are wrapped, so callers of the parser see one
                // exception type, again carrying the partial message.
                throw new InvalidProtocolBufferException(
                        e).setUnfinishedMessage(this);
            } finally {
                // Runs on success and on failure alike, so the unknown fields read so far are
                // always stored before the object leaves the constructor.
                this.unknownFields = unknownFields.build();
                // Base-class step that finalizes extension storage. This class extends
                // GeneratedMessageV3 directly and declares no extensions.
                makeExtensionsImmutable();
            }
        }

        /**
         * Returns the message descriptor that the outer class's static block filled. Any use
         * before that block has finished would see null.
         */
        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_descriptor;
        }

        /**
         * ensureFieldAccessorsInitialized binds the camel-case names to this class's getters and
         * to the builder's setters by reflection on first use. That binding is what makes
         * descriptor-based calls such as getField and setField work.
         */
        @Override
        protected FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_fieldAccessorTable
                    .ensureFieldAccessorsInitialized(com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.class, com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder.class);
        }

        public static final int SIGN_FIELD_NUMBER = 1;
        /**
         * Holds either a String or a ByteString. Whichever form a getter needs is created once and
         * cached back here, and volatile makes the swapped reference visible to other threads
         * reading the same message.
         */
        private volatile Object sign_;

        /**
         * <code>string sign = 1;</code>
         *
         * @return The sign.
         */
        @Override
        public String getSign() {
            // After parsing, the field holds a String. It can hold a ByteString after getSignBytes
            // or after the builder's setSignBytes. In that case the bytes are decoded as UTF-8 on
            // the first call and the String is cached, so later calls skip the decoding.
            Object ref = sign_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                sign_ = s;
                return s;
            }
        }

        /**
         * <code>string sign = 1;</code>
         *
         * @return The bytes for sign.
         */
        @Override
        public ByteString getSignBytes() {
            // Encodes and caches the UTF-8 bytes. writeTo and getSerializedSize call this first to
            // test for emptiness, so serializing a message leaves the field in byte form.
            Object ref = sign_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                sign_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int RULE_ID_FIELD_NUMBER = 2;
        /**
         * Same lazy String/ByteString cache as sign_. rule_id is implicit, so an empty value
         * cannot be told apart from an unset one and is left out of the output.
         */
        private volatile Object ruleId_;

        /**
         * <code>string rule_id = 2;</code>
         *
         * @return The ruleId.
         */
        @Override
        public String getRuleId() {
            // Decodes a cached ByteString once and stores the String, so repeated reads cost one
            // conversion in total.
            Object ref = ruleId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                ruleId_ = s;
                return s;
            }
        }

        /**
         * <code>string rule_id = 2;</code>
         *
         * @return The bytes for ruleId.
         */
        @Override
        public ByteString getRuleIdBytes() {
            // Caches the encoded form. Both forms carry the same text, so equals and hashCode,
            // which use getRuleId, are unaffected by which form is held.
            Object ref = ruleId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                ruleId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int MSG_FIELD_NUMBER = 3;
        /**
         * Same cache as the other strings, but its presence comes from bit 1 of bitField0_, not
         * from whether the text is empty.
         */
        private volatile Object msg_;

        /**
         * <code>optional string msg = 3;</code>
         *
         * @return Whether the msg field is set.
         */
        @Override
        public boolean hasMsg() {
            // Only the bit decides. After parsing an empty msg, this returns true while getMsg
            // returns an empty string.
            return (bitField0_ & 0x00000001) != 0;
        }

        /**
         * <code>optional string msg = 3;</code>
         *
         * @return The msg.
         */
        @Override
        public String getMsg() {
            // Returns an empty string when hasMsg is false, because the no-argument constructor
            // puts one into msg_. Callers must check hasMsg to tell absent from empty.
            Object ref = msg_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                msg_ = s;
                return s;
            }
        }

        /**
         * <code>optional string msg = 3;</code>
         *
         * @return The bytes for msg.
         */
        @Override
        public ByteString getMsgBytes() {
            // Called by writeTo only when bit 1 is set, so an absent msg is never encoded.
            Object ref = msg_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                msg_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int PROBE_ID_FIELD_NUMBER = 4;
        /**
         * Implicit string field. Like sign and rule_id, it is written only when non-empty and is
         * always compared by value in equals.
         */
        private volatile Object probeId_;

        /**
         * <code>string probe_id = 4;</code>
         *
         * @return The probeId.
         */
        @Override
        public String getProbeId() {
            // Decodes and caches a ByteString the first time the String form is requested.
            Object ref = probeId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                probeId_ = s;
                return s;
            }
        }

        /**
         * <code>string probe_id = 4;</code>
         *
         * @return The bytes for probeId.
         */
        @Override
        public ByteString getProbeIdBytes() {
            // The emptiness test in writeTo goes through this method, which is why an empty
            // probe_id costs nothing on the wire.
            Object ref = probeId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                probeId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int STACK_FIELD_NUMBER = 5;
        /**
         * Implicit string field with the same lazy String/ByteString cache. Its text can be long,
         * which is where caching the encoded bytes saves repeated UTF-8 encoding between
         * getSerializedSize and writeTo.
         */
        private volatile Object stack_;

        /**
         * <code>string stack = 5;</code>
         *
         * @return The stack.
         */
        @Override
        public String getStack() {
            // Converts at most once per form. Later calls return the cached String directly.
            Object ref = stack_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                stack_ = s;
                return s;
            }
        }

        /**
         * <code>string stack = 5;</code>
         *
         * @return The bytes for stack.
         */
        @Override
        public ByteString getStackBytes() {
            // Shared by getSerializedSize and writeTo, which both need the byte length before
            // writing.
            Object ref = stack_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                stack_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int ACTION_FIELD_NUMBER = 6;
        /**
         * Raw wire number rather than the enum constant, so numbers unknown to Action survive a
         * parse and a re-serialization.
         */
        private int action_;

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
         *
         * @return The enum numeric value on the wire for action.
         */
        @Override
        public int getActionValue() {
            // Returns the number exactly as parsed or set, including values that have no Action
            // constant.
            return action_;
        }

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
         *
         * @return The action.
         */
        @Override
        public Action getAction() {
            // forNumber knows only 0 and 1. For example, a stored 5 yields null there and
            // UNRECOGNIZED here, while getActionValue still returns 5.
            Action result = Action.valueOf(action_);
            return result == null ? Action.UNRECOGNIZED : result;
        }

        public static final int HTTP_REQUEST_FIELD_NUMBER = 7;
        /**
         * Null until set or parsed. The message's hasHttpRequest relies on bit 2, not on this
         * reference.
         */
        private HttpRequestOuterClass.HttpRequest httpRequest_;

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
         *
         * @return Whether the httpRequest field is set.
         */
        @Override
        public boolean hasHttpRequest() {
            // Bit 2 is set by parsing field 7 and copied from the builder in buildPartial.
            return (bitField0_ & 0x00000002) != 0;
        }

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
         *
         * @return The httpRequest.
         */
        @Override
        public HttpRequestOuterClass.HttpRequest getHttpRequest() {
            // Never returns null. An absent request reads as the shared default instance, so
            // callers must use hasHttpRequest to know whether one was present.
            return httpRequest_ == null
                    ? HttpRequestOuterClass.HttpRequest.getDefaultInstance()
                    : httpRequest_;
        }

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
         */
        @Override
        public HttpRequestOuterClass.HttpRequestOrBuilder getHttpRequestOrBuilder() {
            // A built message is its own read-only view, so this returns the same object as
            // getHttpRequest.
            return httpRequest_ == null
                    ? HttpRequestOuterClass.HttpRequest.getDefaultInstance()
                    : httpRequest_;
        }

        public static final int HSF_REQUEST_FIELD_NUMBER = 8;
        /**
         * Null until set or parsed. Presence comes from bit 4.
         */
        private HsfRequestOuterClass.HsfRequest hsfRequest_;

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
         *
         * @return Whether the hsfRequest field is set.
         */
        @Override
        public boolean hasHsfRequest() {
            // Bit 4 mirrors the one in the builder and is copied across by buildPartial.
            return (bitField0_ & 0x00000004) != 0;
        }

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
         *
         * @return The hsfRequest.
         */
        @Override
        public HsfRequestOuterClass.HsfRequest getHsfRequest() {
            // Falls back to the shared default instance, so reading fields of an absent request
            // yields defaults instead of a NullPointerException.
            return hsfRequest_ == null
                    ? HsfRequestOuterClass.HsfRequest.getDefaultInstance()
                    : hsfRequest_;
        }

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
         */
        @Override
        public HsfRequestOuterClass.HsfRequestOrBuilder getHsfRequestOrBuilder() {
            // Same object as getHsfRequest, typed as the read-only view.
            return hsfRequest_ == null
                    ? HsfRequestOuterClass.HsfRequest.getDefaultInstance()
                    : hsfRequest_;
        }

        public static final int PROBE_FIELD_NUMBER = 11;
        /**
         * Unlike fields 7 and 8, probe has no presence bit; a null reference is the absence
         * marker.
         */
        private Probe.RuntimeProbe probe_;

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
         *
         * @return Whether the probe field is set.
         */
        @Override
        public boolean hasProbe() {
            // Presence is the reference alone, so setting an empty RuntimeProbe still makes this
            // true and writes a tag with a zero length.
            return probe_ != null;
        }

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
         *
         * @return The probe.
         */
        @Override
        public Probe.RuntimeProbe getProbe() {
            // Falls back to the default instance when absent.
            return probe_ == null ? Probe.RuntimeProbe.getDefaultInstance() : probe_;
        }

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
         */
        @Override
        public Probe.RuntimeProbeOrBuilder getProbeOrBuilder() {
            // Delegates, since a built RuntimeProbe serves as its own view.
            return getProbe();
        }

        public static final int TRACE_ID_FIELD_NUMBER = 12;
        /**
         * Optional string tracked by bit 8, with the same lazy String/ByteString cache as the
         * other strings.
         */
        private volatile Object traceId_;

        /**
         * <code>optional string trace_id = 12;</code>
         *
         * @return Whether the traceId field is set.
         */
        @Override
        public boolean hasTraceId() {
            // True after parsing or setting trace_id, even with an empty value.
            return (bitField0_ & 0x00000008) != 0;
        }

        /**
         * <code>optional string trace_id = 12;</code>
         *
         * @return The traceId.
         */
        @Override
        public String getTraceId() {
            // Returns an empty string when absent, because of the constructor default; hasTraceId
            // distinguishes the two cases.
            Object ref = traceId_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                traceId_ = s;
                return s;
            }
        }

        /**
         * <code>optional string trace_id = 12;</code>
         *
         * @return The bytes for traceId.
         */
        @Override
        public ByteString getTraceIdBytes() {
            // writeTo calls writeString directly with traceId_, so this method is not part of
            // serialization; it only serves callers that want the bytes.
            Object ref = traceId_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                traceId_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int THREAD_NAME_FIELD_NUMBER = 13;
        /**
         * Implicit string, written only when non-empty.
         */
        private volatile Object threadName_;

        /**
         * <code>string thread_name = 13;</code>
         *
         * @return The threadName.
         */
        @Override
        public String getThreadName() {
            // Converts a cached ByteString once, then returns the String form.
            Object ref = threadName_;
            if (ref instanceof String) {
                return (String) ref;
            } else {
                ByteString bs = (ByteString) ref;
                String s = bs.toStringUtf8();
                threadName_ = s;
                return s;
            }
        }

        /**
         * <code>string thread_name = 13;</code>
         *
         * @return The bytes for threadName.
         */
        @Override
        public ByteString getThreadNameBytes() {
            // Used by writeTo and getSerializedSize for the emptiness test, which caches the bytes
            // as a side effect.
            Object ref = threadName_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String) ref);
                threadName_ = b;
                return b;
            } else {
                return (ByteString) ref;
            }
        }

        public static final int TIMESTAMP_FIELD_NUMBER = 14;
        /**
         * Null marks absence, as with probe and properties.
         */
        private Timestamp timestamp_;

        /**
         * <code>.google.protobuf.Timestamp timestamp = 14;</code>
         *
         * @return Whether the timestamp field is set.
         */
        @Override
        public boolean hasTimestamp() {
            // An explicitly set Timestamp with zero seconds and zero nanos still counts as
            // present.
            return timestamp_ != null;
        }

        /**
         * <code>.google.protobuf.Timestamp timestamp = 14;</code>
         *
         * @return The timestamp.
         */
        @Override
        public Timestamp getTimestamp() {
            // An absent timestamp reads as zero seconds and zero nanos, indistinguishable from a
            // present zero unless hasTimestamp is checked.
            return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
        }

        /**
         * <code>.google.protobuf.Timestamp timestamp = 14;</code>
         */
        @Override
        public TimestampOrBuilder getTimestampOrBuilder() {
            // Delegates, since a built Timestamp serves as its own view.
            return getTimestamp();
        }

        public static final int PROPERTIES_FIELD_NUMBER = 15;
        /**
         * Free-form map of values. Null marks absence.
         */
        private Struct properties_;

        /**
         * <code>.google.protobuf.Struct properties = 15;</code>
         *
         * @return Whether the properties field is set.
         */
        @Override
        public boolean hasProperties() {
            // Presence is the reference alone, so an empty Struct that was set explicitly still
            // counts as present.
            return properties_ != null;
        }

        /**
         * <code>.google.protobuf.Struct properties = 15;</code>
         *
         * @return The properties.
         */
        @Override
        public Struct getProperties() {
            // An absent properties field reads as an empty Struct.
            return properties_ == null ? Struct.getDefaultInstance() : properties_;
        }

        /**
         * <code>.google.protobuf.Struct properties = 15;</code>
         */
        @Override
        public StructOrBuilder getPropertiesOrBuilder() {
            // Delegates, since a built Struct serves as its own view.
            return getProperties();
        }

        /**
         * Memo for isInitialized: -1 unknown, 0 false, 1 true.
         */
        private byte memoizedIsInitialized = -1;

        @Override
        public final boolean isInitialized() {
            // Reading the field into a local gives one consistent value for both checks below.
            byte isInitialized = memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized == 0) {
                return false;
            }

            // Nothing in this type can be missing, so the first call stores true. build and the
            // non-partial parse paths therefore never fail on initialization.
            memoizedIsInitialized = 1;
            return true;
        }

        /**
         * Writes each present field in ascending field-number order, then appends the unknown
         * fields kept from parsing. The conditions here must stay identical to those in
         * getSerializedSize, or the size reported beforehand will not match the bytes written.
         */
        @Override
        public void writeTo(CodedOutputStream output) throws java.io.IOException {
            // getSignBytes both tests for emptiness and caches the bytes, so the writeString call
            // that follows finds sign_ already encoded.
            if (!getSignBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, sign_);
            }
            if (!getRuleIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, ruleId_);
            }
            // Optional msg is written whenever bit 1 is set, even if empty, which keeps presence
            // intact across a round trip.
            if ((bitField0_ & 0x00000001) != 0) {
                GeneratedMessageV3.writeString(output, 3, msg_);
            }
            if (!getProbeIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, probeId_);
            }
            if (!getStackBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, stack_);
            }
            // OBSERVER's number is 0, the enum default, so OBSERVER is never written. Any other
            // stored number, known or not, is written as it stands.
            if (action_ != Action.OBSERVER.getNumber()) {
                output.writeEnum(6, action_);
            }
            // Nested messages are written with a length prefix, which writeMessage takes from the
            // child's own serialized size.
            if ((bitField0_ & 0x00000002) != 0) {
                output.writeMessage(7, getHttpRequest());
            }
            if ((bitField0_ & 0x00000004) != 0) {
                output.writeMessage(8, getHsfRequest());
            }
            // probe, timestamp and properties are written whenever their reference is non-null,
            // since they have no presence bit.
            if (probe_ != null) {
                output.writeMessage(11, getProbe());
            }
            // Like msg, trace_id goes out whenever its bit is set, regardless of length.
            if ((bitField0_ & 0x00000008) != 0) {
                GeneratedMessageV3.writeString(output, 12, traceId_);
            }
            if (!getThreadNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 13, threadName_);
            }
            if (timestamp_ != null) {
                output.writeMessage(14, getTimestamp());
            }
            if (properties_ != null) {
                output.writeMessage(15, getProperties());
            }
            // Unknown fields go last, after all known fields, whatever their numbers.
            unknownFields.writeTo(output);
        }

        /**
         * Mirrors writeTo condition for condition. The result is stored in memoizedSize, where -1
         * means not yet computed, so the field walk happens only once per message.
         */
        @Override
        public int getSerializedSize() {
            int size = memoizedSize;
            if (size != -1) {
                return size;
            }

            // Example: a message holding only sign "ab" costs 1 tag byte, 1 length byte and 2 data
            // bytes, for 4 in total.
            size = 0;
            if (!getSignBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(1, sign_);
            }
            if (!getRuleIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(2, ruleId_);
            }
            if ((bitField0_ & 0x00000001) != 0) {
                size += GeneratedMessageV3.computeStringSize(3, msg_);
            }
            if (!getProbeIdBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(4, probeId_);
            }
            if (!getStackBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(5, stack_);
            }
            // Example: OPERATION (number 1) costs 1 tag byte plus 1 varint byte, for 2 in total.
            // OBSERVER costs nothing.
            if (action_ != Action.OBSERVER.getNumber()) {
                size += CodedOutputStream.computeEnumSize(6, action_);
            }
            // computeMessageSize adds the tag and the varint length prefix to the child's own
            // size. An empty nested message therefore costs 2 bytes.
            if ((bitField0_ & 0x00000002) != 0) {
                size += CodedOutputStream.computeMessageSize(7, getHttpRequest());
            }
            if ((bitField0_ & 0x00000004) != 0) {
                size += CodedOutputStream.computeMessageSize(8, getHsfRequest());
            }
            if (probe_ != null) {
                size += CodedOutputStream.computeMessageSize(11, getProbe());
            }
            if ((bitField0_ & 0x00000008) != 0) {
                size += GeneratedMessageV3.computeStringSize(12, traceId_);
            }
            if (!getThreadNameBytes().isEmpty()) {
                size += GeneratedMessageV3.computeStringSize(13, threadName_);
            }
            if (timestamp_ != null) {
                size += CodedOutputStream.computeMessageSize(14, getTimestamp());
            }
            if (properties_ != null) {
                size += CodedOutputStream.computeMessageSize(15, getProperties());
            }
            // Unknown fields are counted in their stored encoding, the same bytes writeTo emits.
            size += unknownFields.getSerializedSize();
            // Caching is valid because no method of the message alters field content after
            // construction. The lazy String/ByteString swaps keep the same text.
            memoizedSize = size;
            return size;
        }

        /**
         * Compares with the same presence rules writeTo uses: implicit strings by value, optional
         * fields first by presence and then by value, action by raw number, and finally the
         * unknown fields.
         */
        @Override
        public boolean equals(final Object obj) {
            if (obj == this) {
                return true;
            }
            // Any other class, including other Message types, goes to the base-class comparison
            // rather than returning false here.
            if (!(obj instanceof com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning)) {
                return super.equals(obj);
            }
            com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning other = (com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning) obj;

            // getSign returns the String form, so two messages compare equal whichever form each
            // currently caches.
            if (!getSign()
                    .equals(other.getSign())) {
                return false;
            }
            if (!getRuleId()
                    .equals(other.getRuleId())) {
                return false;
            }
            // hasMsg must match first, so an absent msg and an explicit empty msg make two
            // messages unequal.
            if (hasMsg() != other.hasMsg()) {
                return false;
            }
            if (hasMsg()) {
                if (!getMsg()
                        .equals(other.getMsg())) {
                    return false;
                }
            }
            if (!getProbeId()
                    .equals(other.getProbeId())) {
                return false;
            }
            if (!getStack()
                    .equals(other.getStack())) {
                return false;
            }
            // Raw numbers are compared, so two messages with the same unknown action number are
            // equal, and one with 5 differs from one with 7 even though both read as UNRECOGNIZED.
            if (action_ != other.action_) {
                return false;
            }
            // Presence of the nested request is compared before content, so an absent request
            // never equals a present empty one.
            if (hasHttpRequest() != other.hasHttpRequest()) {
                return false;
            }
            if (hasHttpRequest()) {
                if (!getHttpRequest()
                        .equals(other.getHttpRequest())) {
                    return false;
                }
            }
            if (hasHsfRequest() != other.hasHsfRequest()) {
                return false;
            }
            if (hasHsfRequest()) {
                if (!getHsfRequest()
                        .equals(other.getHsfRequest())) {
                    return false;
                }
            }
            // For probe, presence means a non-null reference, matching hasProbe.
            if (hasProbe() != other.hasProbe()) {
                return false;
            }
            if (hasProbe()) {
                if (!getProbe()
                        .equals(other.getProbe())) {
                    return false;
                }
            }
            // Same presence-then-value rule as msg.
            if (hasTraceId() != other.hasTraceId()) {
                return false;
            }
            if (hasTraceId()) {
                if (!getTraceId()
                        .equals(other.getTraceId())) {
                    return false;
                }
            }
            if (!getThreadName()
                    .equals(other.getThreadName())) {
                return false;
            }
            // A present zero timestamp differs from an absent one here.
            if (hasTimestamp() != other.hasTimestamp()) {
                return false;
            }
            if (hasTimestamp()) {
                if (!getTimestamp()
                        .equals(other.getTimestamp())) {
                    return false;
                }
            }
            if (hasProperties() != other.hasProperties()) {
                return false;
            }
            if (hasProperties()) {
                if (!getProperties()
                        .equals(other.getProperties())) {
                    return false;
                }
            }
            // Messages identical in known fields but parsed from inputs with different unknown
            // fields are unequal.
            if (!unknownFields.equals(other.unknownFields)) {
                return false;
            }
            return true;
        }

        /**
         * Mixes the descriptor and, for each field that equals would compare, its number and value
         * hash, so equal messages hash equal. The result is cached in memoizedHashCode, where 0
         * doubles as not yet computed, so a hash that happens to come out as 0 is recomputed on
         * every call.
         */
        @Override
        public int hashCode() {
            if (memoizedHashCode != 0) {
                return memoizedHashCode;
            }
            // Starts from 41, then takes 19 times that plus the descriptor hash. Each field then
            // adds 37*hash + field number, followed by 53*hash + value hash.
            int hash = 41;
            hash = (19 * hash) + getDescriptor().hashCode();
            hash = (37 * hash) + SIGN_FIELD_NUMBER;
            hash = (53 * hash) + getSign().hashCode();
            hash = (37 * hash) + RULE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getRuleId().hashCode();
            // Optional fields add nothing when absent, matching equals, which ignores their values
            // in that case.
            if (hasMsg()) {
                hash = (37 * hash) + MSG_FIELD_NUMBER;
                hash = (53 * hash) + getMsg().hashCode();
            }
            hash = (37 * hash) + PROBE_ID_FIELD_NUMBER;
            hash = (53 * hash) + getProbeId().hashCode();
            hash = (37 * hash) + STACK_FIELD_NUMBER;
            hash = (53 * hash) + getStack().hashCode();
            hash = (37 * hash) + ACTION_FIELD_NUMBER;
            // The raw action number enters the hash directly, so an unknown number hashes
            // consistently with the raw comparison in equals.
            hash = (53 * hash) + action_;
            if (hasHttpRequest()) {
                hash = (37 * hash) + HTTP_REQUEST_FIELD_NUMBER;
                hash = (53 * hash) + getHttpRequest().hashCode();
            }
            if (hasHsfRequest()) {
                hash = (37 * hash) + HSF_REQUEST_FIELD_NUMBER;
                hash = (53 * hash) + getHsfRequest().hashCode();
            }
            if (hasProbe()) {
                hash = (37 * hash) + PROBE_FIELD_NUMBER;
                hash = (53 * hash) + getProbe().hashCode();
            }
            if (hasTraceId()) {
                hash = (37 * hash) + TRACE_ID_FIELD_NUMBER;
                hash = (53 * hash) + getTraceId().hashCode();
            }
            hash = (37 * hash) + THREAD_NAME_FIELD_NUMBER;
            hash = (53 * hash) + getThreadName().hashCode();
            if (hasTimestamp()) {
                hash = (37 * hash) + TIMESTAMP_FIELD_NUMBER;
                hash = (53 * hash) + getTimestamp().hashCode();
            }
            if (hasProperties()) {
                hash = (37 * hash) + PROPERTIES_FIELD_NUMBER;
                hash = (53 * hash) + getProperties().hashCode();
            }
            // Unknown fields are folded in last with multiplier 29, since equals also compares
            // them.
            hash = (29 * hash) + unknownFields.hashCode();
            memoizedHashCode = hash;
            return hash;
        }

        /**
         * Every parseFrom overload ends in PARSER. The byte-based ones throw
         * InvalidProtocolBufferException on malformed input, including invalid UTF-8 in any string
         * field.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        /**
         * Same as above, with the registry handed to nested message parsers.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The ByteString is read as one complete message. Trailing bytes of another message would
         * be read as more fields.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * The whole array must hold exactly one message.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        /**
         * Stream overloads go through parseWithIOException, so a plain I/O failure reaches the
         * caller as IOException instead of being wrapped. The whole stream is consumed as one
         * message.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * The delimited form first reads a varint length and then parses exactly that many bytes,
         * so several messages can be read back to back from one stream. It returns null when the
         * stream is already at its end.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseDelimitedFrom(InputStream input)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Reads from the stream's current position until readTag reports 0 or an end-group tag
         * ends the loop.
         */
        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        /**
         * Lets the runtime obtain a builder from any instance without naming the class.
         */
        @Override
        public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder newBuilderForType() {
            return newBuilder();
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder newBuilder() {
            // The default instance's toBuilder returns an empty builder without running a merge.
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder newBuilder(com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning prototype) {
            // Copies the prototype's present and non-default fields through mergeFrom. Empty
            // implicit fields are skipped, which leaves them at their empty default anyway.
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        @Override
        public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder toBuilder() {
            // The default instance needs no merge. Any other instance is copied in through
            // mergeFrom, which skips empty implicit strings and action 0.
            return this == DEFAULT_INSTANCE
                    ? new com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder() : new com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder().mergeFrom(this);
        }

        @Override
        protected com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder newBuilderForType(
                GeneratedMessageV3.BuilderParent parent) {
            // Used when this message sits inside a parent builder; the parent link lets edits here
            // mark the parent as changed.
            com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder builder = new com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder(parent);
            return builder;
        }

        /**
         * Protobuf type {@code com.aliyun.rapt.commons.rpc.report.AttackWarning}
         */
        public static final class Builder
                extends
                GeneratedMessageV3.Builder<com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder> implements
                // @@protoc_insertion_point(builder_implements:com.aliyun.rapt.commons.rpc.report.AttackWarning)
                com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarningOrBuilder {

            /**
             * Same bit layout as the message's field: 1 msg, 2 http_request, 4 hsf_request, 8
             * trace_id. buildPartial copies only these bits to the result.
             */
            private int bitField0_;

            public static final Descriptors.Descriptor getDescriptor() {
                return internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_descriptor;
            }

            @Override
            protected FieldAccessorTable internalGetFieldAccessorTable() {
                // Shares the message's accessor table, so reflective calls on the builder resolve
                // to the same field bindings.
                return internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_fieldAccessorTable
                        .ensureFieldAccessorsInitialized(
                                com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.class, com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder.class);
            }

            private Builder() {
                // Runs in both constructors, so the library flag takes effect however the builder
                // is created.
                maybeForceBuilderInitialization();
            }

            private Builder(
                    GeneratedMessageV3.BuilderParent parent) {
                // Records the parent so onChanged can notify it when this builder is edited while
                // nested in another builder.
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // When the library flag alwaysUseFieldBuilders is set, nested builders for fields
                // 7 and 8 are created up front; otherwise they appear only on request.
                if (com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.alwaysUseFieldBuilders) {
                    getHttpRequestFieldBuilder();
                    getHsfRequestFieldBuilder();
                }
            }

            /**
             * Resets every field and presence bit to the state of a new builder. Fields 7 and 8
             * keep an existing nested builder and only clear it, whereas probe, timestamp and
             * properties drop theirs, so a later getProbeBuilder call starts afresh.
             */
            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clear() {
                super.clear();
                sign_ = "";
                ruleId_ = "";
                msg_ = "";
                // Clearing bit 1 together with the text restores the state of a fresh builder;
                // leaving the bit set would write an empty msg.
                bitField0_ = (bitField0_ & ~0x00000001);
                probeId_ = "";
                stack_ = "";
                action_ = 0;
                if (httpRequestBuilder_ == null) {
                    httpRequest_ = null;
                } else {
                    httpRequestBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                if (hsfRequestBuilder_ == null) {
                    hsfRequest_ = null;
                } else {
                    hsfRequestBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                // Both branches null the value. The second also discards the field builder,
                // because getters consult the builder first and would otherwise still see the old
                // content.
                if (probeBuilder_ == null) {
                    probe_ = null;
                } else {
                    probe_ = null;
                    probeBuilder_ = null;
                }
                traceId_ = "";
                // Both the text and bit 8 are reset, so hasTraceId turns false.
                bitField0_ = (bitField0_ & ~0x00000008);
                threadName_ = "";
                if (timestampBuilder_ == null) {
                    timestamp_ = null;
                } else {
                    timestamp_ = null;
                    timestampBuilder_ = null;
                }
                if (propertiesBuilder_ == null) {
                    properties_ = null;
                } else {
                    properties_ = null;
                    propertiesBuilder_ = null;
                }
                return this;
            }

            @Override
            public Descriptors.Descriptor getDescriptorForType() {
                return internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_descriptor;
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning getDefaultInstanceForType() {
                return com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.getDefaultInstance();
            }

            /**
             * isInitialized always holds for this type, so build behaves exactly like buildPartial
             * and never throws here.
             */
            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning build() {
                com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning result = buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return result;
            }

            /**
             * Copies the builder state into a new message. Nested field builders are built at this
             * point, so later edits through them produce new objects and leave the returned
             * message as it is. String fields are shared by reference, in whichever form they
             * currently hold.
             */
            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning buildPartial() {
                com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning result = new com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning(this);
                // The from/to masks give the result exactly the builder's presence bits for the
                // four optional fields and nothing else.
                int from_bitField0_ = bitField0_;
                int to_bitField0_ = 0;
                result.sign_ = sign_;
                result.ruleId_ = ruleId_;
                if ((from_bitField0_ & 0x00000001) != 0) {
                    to_bitField0_ |= 0x00000001;
                }
                // msg_ is copied even when bit 1 is clear. The result then holds the text yet
                // reports hasMsg false and never writes it.
                result.msg_ = msg_;
                result.probeId_ = probeId_;
                result.stack_ = stack_;
                result.action_ = action_;
                if ((from_bitField0_ & 0x00000002) != 0) {
                    // When no field builder exists, the stored message itself is shared with the
                    // result.
                    if (httpRequestBuilder_ == null) {
                        result.httpRequest_ = httpRequest_;
                    } else {
                        result.httpRequest_ = httpRequestBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000002;
                }
                if ((from_bitField0_ & 0x00000004) != 0) {
                    if (hsfRequestBuilder_ == null) {
                        result.hsfRequest_ = hsfRequest_;
                    } else {
                        result.hsfRequest_ = hsfRequestBuilder_.build();
                    }
                    to_bitField0_ |= 0x00000004;
                }
                // probe has no bit. A null value with no builder carries over as null, which the
                // result reads as absent.
                if (probeBuilder_ == null) {
                    result.probe_ = probe_;
                } else {
                    result.probe_ = probeBuilder_.build();
                }
                if ((from_bitField0_ & 0x00000008) != 0) {
                    to_bitField0_ |= 0x00000008;
                }
                // Copied regardless of bit 8; only the bit decides whether the result treats it as
                // present.
                result.traceId_ = traceId_;
                result.threadName_ = threadName_;
                if (timestampBuilder_ == null) {
                    result.timestamp_ = timestamp_;
                } else {
                    result.timestamp_ = timestampBuilder_.build();
                }
                if (propertiesBuilder_ == null) {
                    result.properties_ = properties_;
                } else {
                    result.properties_ = propertiesBuilder_.build();
                }
                // Assigned last so the mask is complete before the message is handed out.
                result.bitField0_ = to_bitField0_;
                // Marks the builder clean again, so the next edit notifies a parent builder once
                // more.
                onBuilt();
                return result;
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clone() {
                // The base class does the copy; the override only narrows the return type for
                // chaining.
                return super.clone();
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Reflective setter. It routes through the accessor table to the typed setters
                // below.
                return super.setField(field, value);
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearField(
                    Descriptors.FieldDescriptor field) {
                // Reflective clear, routed to the typed clear methods.
                return super.clearField(field);
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearOneof(
                    Descriptors.OneofDescriptor oneof) {
                // Clears a oneof by descriptor. In this type, the only oneofs are the ones behind
                // the optional fields.
                return super.clearOneof(oneof);
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setRepeatedField(
                    Descriptors.FieldDescriptor field,
                    int index,
                    Object value) {
                // Part of the Message.Builder contract; this type declares no repeated fields for
                // it to act on.
                return super.setRepeatedField(field, index, value);
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder addRepeatedField(
                    Descriptors.FieldDescriptor field,
                    Object value) {
                // Part of the Message.Builder contract, with the same note as setRepeatedField.
                return super.addRepeatedField(field, value);
            }

            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeFrom(Message other) {
                // A message of the same type goes to the typed merge. Any other message goes
                // through the base class's descriptor-based merge.
                if (other instanceof com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning) {
                    return mergeFrom((com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning) other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            /**
             * Applies proto3 merge rules: implicit strings and action overwrite only when the
             * other value is non-default, optional strings overwrite when present, message fields
             * merge recursively, and unknown fields are merged in.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeFrom(com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning other) {
                // Merging the default instance would change nothing, so it returns before touching
                // any field or calling onChanged.
                if (other == com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.getDefaultInstance()) {
                    return this;
                }
                if (!other.getSign().isEmpty()) {
                    // Copies the raw reference, String or ByteString, without converting it.
                    sign_ = other.sign_;
                    onChanged();
                }
                if (!other.getRuleId().isEmpty()) {
                    ruleId_ = other.ruleId_;
                    onChanged();
                }
                if (other.hasMsg()) {
                    // The bit is set before the text is copied, so an explicit empty msg in other
                    // becomes present here too.
                    bitField0_ |= 0x00000001;
                    msg_ = other.msg_;
                    onChanged();
                }
                if (!other.getProbeId().isEmpty()) {
                    probeId_ = other.probeId_;
                    onChanged();
                }
                if (!other.getStack().isEmpty()) {
                    stack_ = other.stack_;
                    onChanged();
                }
                // Action 0 counts as unset, so merging a message holding OBSERVER never replaces
                // an OPERATION already in this builder.
                if (other.action_ != 0) {
                    setActionValue(other.getActionValue());
                }
                if (other.hasHttpRequest()) {
                    // Merges field by field into any existing request, rather than replacing it.
                    mergeHttpRequest(other.getHttpRequest());
                }
                if (other.hasHsfRequest()) {
                    mergeHsfRequest(other.getHsfRequest());
                }
                if (other.hasProbe()) {
                    // Goes through mergeProbe, which merges into an existing value or adopts the
                    // given one.
                    mergeProbe(other.getProbe());
                }
                if (other.hasTraceId()) {
                    bitField0_ |= 0x00000008;
                    traceId_ = other.traceId_;
                    onChanged();
                }
                if (!other.getThreadName().isEmpty()) {
                    threadName_ = other.threadName_;
                    onChanged();
                }
                if (other.hasTimestamp()) {
                    // Merges seconds and nanos into any existing timestamp; non-zero values in
                    // other replace the current ones.
                    mergeTimestamp(other.getTimestamp());
                }
                if (other.hasProperties()) {
                    // Struct merging combines the two maps.
                    mergeProperties(other.getProperties());
                }
                // Unknown fields from other are merged with this builder's own.
                this.mergeUnknownFields(other.unknownFields);
                // Notifies a parent builder even when nothing above has changed.
                onChanged();
                return this;
            }

            @Override
            public final boolean isInitialized() {
                // Always true: no field of this type is required.
                return true;
            }

            /**
             * Parses into a temporary message and merges it. On a parse error, whatever was read
             * before the error is still merged in the finally block, and then the cause is
             * rethrown, unwrapped back to IOException when it was one.
             */
            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parsedMessage = null;
                try {
                    // parsePartialFrom skips the initialization check; build would not fail on it
                    // here in any case.
                    parsedMessage = com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    // The unfinished message was attached by the stream constructor's catch
                    // blocks, so partial data is never lost on failure.
                    parsedMessage = (com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning) e.getUnfinishedMessage();
                    // Restores the original IOException when the parse error only wrapped one, so
                    // callers see the real I/O failure.
                    throw e.unwrapIOException();
                } finally {
                    // Null only when the parser threw without attaching a partial message; then
                    // nothing is merged.
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                }
                return this;
            }

            /**
             * Builder-side cache, with the same String/ByteString switching as the message's
             * field.
             */
            private Object sign_ = "";

            /**
             * <code>string sign = 1;</code>
             *
             * @return The sign.
             */
            public String getSign() {
                // The branches are ordered the other way round from the message's getter, with the
                // same outcome: bytes are decoded once and then cached as a String.
                Object ref = sign_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    sign_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string sign = 1;</code>
             *
             * @return The bytes for sign.
             */
            public ByteString getSignBytes() {
                // Encodes a String once and caches the bytes in place of it.
                Object ref = sign_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    sign_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string sign = 1;</code>
             *
             * @param value The sign to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setSign(
                    String value) {
                // Null is rejected; an empty string is the way to leave the field unset.
                if (value == null) {
                    throw new NullPointerException();
                }
                // onChanged then notifies a parent builder if this one is nested.
                sign_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string sign = 1;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearSign() {

                // The default instance holds an empty string here, so this has the same effect as
                // setSign with an empty string.
                sign_ = getDefaultInstance().getSign();
                onChanged();
                return this;
            }

            /**
             * <code>string sign = 1;</code>
             *
             * @param value The bytes for sign to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setSignBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Rejects bytes that are not valid UTF-8 with IllegalArgumentException, so the
                // field can always be decoded later.
                checkByteStringIsUtf8(value);

                sign_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of rule_id, cached in either form.
             */
            private Object ruleId_ = "";

            /**
             * <code>string rule_id = 2;</code>
             *
             * @return The ruleId.
             */
            public String getRuleId() {
                // Decodes once, then returns the cached String.
                Object ref = ruleId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    ruleId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string rule_id = 2;</code>
             *
             * @return The bytes for ruleId.
             */
            public ByteString getRuleIdBytes() {
                // Encodes once, then returns the cached bytes.
                Object ref = ruleId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    ruleId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string rule_id = 2;</code>
             *
             * @param value The ruleId to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setRuleId(
                    String value) {
                // Null is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                ruleId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string rule_id = 2;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearRuleId() {

                // Resets to the empty default, which buildPartial then carries over and writeTo
                // skips.
                ruleId_ = getDefaultInstance().getRuleId();
                onChanged();
                return this;
            }

            /**
             * <code>string rule_id = 2;</code>
             *
             * @param value The bytes for ruleId to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setRuleIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Same UTF-8 check as setSignBytes; invalid bytes leave the field untouched.
                checkByteStringIsUtf8(value);

                ruleId_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of msg. Its presence is bit 1 of this builder's bitField0_.
             */
            private Object msg_ = "";

            /**
             * <code>optional string msg = 3;</code>
             *
             * @return Whether the msg field is set.
             */
            public boolean hasMsg() {
                // Set by setMsg, setMsgBytes and mergeFrom, and cleared by clearMsg and clear.
                return (bitField0_ & 0x00000001) != 0;
            }

            /**
             * <code>optional string msg = 3;</code>
             *
             * @return The msg.
             */
            public String getMsg() {
                // Returns an empty string while unset. Check hasMsg before relying on an empty
                // result.
                Object ref = msg_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    msg_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string msg = 3;</code>
             *
             * @return The bytes for msg.
             */
            public ByteString getMsgBytes() {
                // Caches the encoded form for later reads.
                Object ref = msg_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    msg_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string msg = 3;</code>
             *
             * @param value The msg to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setMsg(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Any successful set marks the field present, including an empty string.
                bitField0_ |= 0x00000001;
                msg_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string msg = 3;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearMsg() {
                // Both the bit and the text are reset, so buildPartial produces a message without
                // msg.
                bitField0_ = (bitField0_ & ~0x00000001);
                msg_ = getDefaultInstance().getMsg();
                onChanged();
                return this;
            }

            /**
             * <code>optional string msg = 3;</code>
             *
             * @param value The bytes for msg to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setMsgBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                checkByteStringIsUtf8(value);
                // The bit is set only after the UTF-8 check passes, so a rejected value leaves
                // presence unchanged.
                bitField0_ |= 0x00000001;
                msg_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of probe_id.
             */
            private Object probeId_ = "";

            /**
             * <code>string probe_id = 4;</code>
             *
             * @return The probeId.
             */
            public String getProbeId() {
                // Decodes a cached ByteString on first call.
                Object ref = probeId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    probeId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string probe_id = 4;</code>
             *
             * @return The bytes for probeId.
             */
            public ByteString getProbeIdBytes() {
                // Encodes a cached String on first call.
                Object ref = probeId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    probeId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string probe_id = 4;</code>
             *
             * @param value The probeId to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setProbeId(
                    String value) {
                // Null is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                probeId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string probe_id = 4;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearProbeId() {

                // Resets to the empty default.
                probeId_ = getDefaultInstance().getProbeId();
                onChanged();
                return this;
            }

            /**
             * <code>string probe_id = 4;</code>
             *
             * @param value The bytes for probeId to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setProbeIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected before assignment.
                checkByteStringIsUtf8(value);

                probeId_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of stack.
             */
            private Object stack_ = "";

            /**
             * <code>string stack = 5;</code>
             *
             * @return The stack.
             */
            public String getStack() {
                // Decodes a cached ByteString on first call.
                Object ref = stack_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    stack_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string stack = 5;</code>
             *
             * @return The bytes for stack.
             */
            public ByteString getStackBytes() {
                // Encodes a cached String on first call.
                Object ref = stack_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    stack_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string stack = 5;</code>
             *
             * @param value The stack to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setStack(
                    String value) {
                // Null is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                stack_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string stack = 5;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearStack() {

                // Resets to the empty default, which writeTo then omits.
                stack_ = getDefaultInstance().getStack();
                onChanged();
                return this;
            }

            /**
             * <code>string stack = 5;</code>
             *
             * @param value The bytes for stack to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setStackBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected before assignment.
                checkByteStringIsUtf8(value);

                stack_ = value;
                onChanged();
                return this;
            }

            /**
             * Raw number, 0 by default, which reads as OBSERVER.
             */
            private int action_ = 0;

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
             *
             * @return The enum numeric value on the wire for action.
             */
            public int getActionValue() {
                // Returns the stored number even when no Action constant matches it.
                return action_;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
             *
             * @param value The enum numeric value on the wire for action to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setActionValue(int value) {
                // Accepts any int without checking; an unknown number reads back as UNRECOGNIZED
                // through getAction and is still written as it stands.
                action_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
             *
             * @return The action.
             */
            @Override
            public Action getAction() {
                // Same mapping as the message's getAction: unknown numbers give UNRECOGNIZED.
                Action result = Action.valueOf(action_);
                return result == null ? Action.UNRECOGNIZED : result;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
             *
             * @param value The action to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setAction(Action value) {
                // Null is rejected, since there is no number to store for it.
                if (value == null) {
                    throw new NullPointerException();
                }

                // Passing UNRECOGNIZED fails here with IllegalArgumentException from getNumber, so
                // only OBSERVER and OPERATION can be stored this way.
                action_ = value.getNumber();
                onChanged();
                return this;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearAction() {

                // 0 is OBSERVER's number, which writeTo never writes.
                action_ = 0;
                onChanged();
                return this;
            }

            /**
             * Exactly one of httpRequest_ and httpRequestBuilder_ carries the value. Once the
             * field builder exists, httpRequest_ is nulled and all reads go through the builder.
             */
            private HttpRequestOuterClass.HttpRequest httpRequest_;
            private SingleFieldBuilderV3<
                    HttpRequestOuterClass.HttpRequest, HttpRequestOuterClass.HttpRequest.Builder, HttpRequestOuterClass.HttpRequestOrBuilder> httpRequestBuilder_;

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             *
             * @return Whether the httpRequest field is set.
             */
            public boolean hasHttpRequest() {
                // Only the bit counts, so an explicitly set default instance still reports true.
                return (bitField0_ & 0x00000002) != 0;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             *
             * @return The httpRequest.
             */
            public HttpRequestOuterClass.HttpRequest getHttpRequest() {
                // Reads from the field builder when it exists, otherwise from the plain field with
                // a default fallback.
                if (httpRequestBuilder_ == null) {
                    return httpRequest_ == null ? HttpRequestOuterClass.HttpRequest.getDefaultInstance() : httpRequest_;
                } else {
                    return httpRequestBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setHttpRequest(
                    HttpRequestOuterClass.HttpRequest value) {
                // Null is rejected here only on the plain path; with a field builder, the value
                // goes to setMessage instead.
                if (httpRequestBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    httpRequest_ = value;
                    onChanged();
                } else {
                    httpRequestBuilder_.setMessage(value);
                }
                // Setting always marks the field present, in either branch.
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setHttpRequest(
                    HttpRequestOuterClass.HttpRequest.Builder builderForValue) {
                if (httpRequestBuilder_ == null) {
                    // The passed builder is built now; later edits to it do not reach this field.
                    httpRequest_ = builderForValue.build();
                    onChanged();
                } else {
                    httpRequestBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeHttpRequest(
                    HttpRequestOuterClass.HttpRequest value) {
                // Merges into the current value only when one is present, non-null and not the
                // shared default instance. Otherwise the given value simply becomes the field, so
                // merging into an unset field stores that object itself.
                if (httpRequestBuilder_ == null) {
                    if (((bitField0_ & 0x00000002) != 0) && httpRequest_ != null && httpRequest_ != HttpRequestOuterClass.HttpRequest.getDefaultInstance()) {
                        // Copies the current request into a new builder, merges value over it and
                        // builds partially, leaving the old object untouched.
                        httpRequest_ = HttpRequestOuterClass.HttpRequest.newBuilder(httpRequest_).mergeFrom(value).buildPartial();
                    } else {
                        httpRequest_ = value;
                    }
                    onChanged();
                } else {
                    // With a field builder, the merge happens in place on its nested builder.
                    httpRequestBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000002;
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearHttpRequest() {
                // Nulls the plain value, or empties the field builder while keeping it, then
                // clears bit 2.
                if (httpRequestBuilder_ == null) {
                    httpRequest_ = null;
                    onChanged();
                } else {
                    httpRequestBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000002);
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            public HttpRequestOuterClass.HttpRequest.Builder getHttpRequestBuilder() {
                // Requesting the nested builder marks the field present even if nothing is set on
                // it, so a later build writes an empty http_request: a tag plus a zero length.
                bitField0_ |= 0x00000002;
                onChanged();
                return getHttpRequestFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            public HttpRequestOuterClass.HttpRequestOrBuilder getHttpRequestOrBuilder() {
                // Returns the live nested builder as a view when one exists, so reads see unbuilt
                // edits.
                if (httpRequestBuilder_ != null) {
                    return httpRequestBuilder_.getMessageOrBuilder();
                } else {
                    return httpRequest_ == null
                            ? HttpRequestOuterClass.HttpRequest.getDefaultInstance() : httpRequest_;
                }
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
             */
            private SingleFieldBuilderV3<
                    HttpRequestOuterClass.HttpRequest, HttpRequestOuterClass.HttpRequest.Builder, HttpRequestOuterClass.HttpRequestOrBuilder>
            getHttpRequestFieldBuilder() {
                // Created lazily from the current value. getParentForChildren links it so nested
                // edits reach this builder, and the plain field is nulled so only one place holds
                // the value.
                if (httpRequestBuilder_ == null) {
                    httpRequestBuilder_ = new SingleFieldBuilderV3<
                            HttpRequestOuterClass.HttpRequest, HttpRequestOuterClass.HttpRequest.Builder, HttpRequestOuterClass.HttpRequestOrBuilder>(
                            getHttpRequest(),
                            getParentForChildren(),
                            isClean());
                    httpRequest_ = null;
                }
                return httpRequestBuilder_;
            }

            /**
             * Same single-source rule as fields 7: either hsfRequest_ or hsfRequestBuilder_ holds
             * the value, never both.
             */
            private HsfRequestOuterClass.HsfRequest hsfRequest_;
            private SingleFieldBuilderV3<
                    HsfRequestOuterClass.HsfRequest, HsfRequestOuterClass.HsfRequest.Builder, HsfRequestOuterClass.HsfRequestOrBuilder> hsfRequestBuilder_;

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             *
             * @return Whether the hsfRequest field is set.
             */
            public boolean hasHsfRequest() {
                // Bit 4 alone decides presence.
                return (bitField0_ & 0x00000004) != 0;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             *
             * @return The hsfRequest.
             */
            public HsfRequestOuterClass.HsfRequest getHsfRequest() {
                // Prefers the field builder's current message when one exists.
                if (hsfRequestBuilder_ == null) {
                    return hsfRequest_ == null ? HsfRequestOuterClass.HsfRequest.getDefaultInstance() : hsfRequest_;
                } else {
                    return hsfRequestBuilder_.getMessage();
                }
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setHsfRequest(
                    HsfRequestOuterClass.HsfRequest value) {
                // Null is rejected only on the plain path; with a field builder, the value goes to
                // setMessage.
                if (hsfRequestBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    hsfRequest_ = value;
                    onChanged();
                } else {
                    hsfRequestBuilder_.setMessage(value);
                }
                // Set in both branches, so the field is present after any successful set.
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setHsfRequest(
                    HsfRequestOuterClass.HsfRequest.Builder builderForValue) {
                if (hsfRequestBuilder_ == null) {
                    // The passed builder is built now, detached from further edits to it.
                    hsfRequest_ = builderForValue.build();
                    onChanged();
                } else {
                    hsfRequestBuilder_.setMessage(builderForValue.build());
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeHsfRequest(
                    HsfRequestOuterClass.HsfRequest value) {
                // Merges only into a present, non-null, non-default value; otherwise the given
                // message is stored as it is.
                if (hsfRequestBuilder_ == null) {
                    if (((bitField0_ & 0x00000004) != 0) && hsfRequest_ != null && hsfRequest_ != HsfRequestOuterClass.HsfRequest.getDefaultInstance()) {
                        // Builds a new merged object instead of changing the current one.
                        hsfRequest_ = HsfRequestOuterClass.HsfRequest.newBuilder(hsfRequest_).mergeFrom(value).buildPartial();
                    } else {
                        hsfRequest_ = value;
                    }
                    onChanged();
                } else {
                    hsfRequestBuilder_.mergeFrom(value);
                }
                bitField0_ |= 0x00000004;
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearHsfRequest() {
                // Empties or nulls the value, then drops bit 4.
                if (hsfRequestBuilder_ == null) {
                    hsfRequest_ = null;
                    onChanged();
                } else {
                    hsfRequestBuilder_.clear();
                }
                bitField0_ = (bitField0_ & ~0x00000004);
                return this;
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            public HsfRequestOuterClass.HsfRequest.Builder getHsfRequestBuilder() {
                // Marks the field present before handing out the nested builder, so even untouched
                // it will be written as an empty message.
                bitField0_ |= 0x00000004;
                onChanged();
                return getHsfRequestFieldBuilder().getBuilder();
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            public HsfRequestOuterClass.HsfRequestOrBuilder getHsfRequestOrBuilder() {
                // Returns the live nested view when a field builder exists.
                if (hsfRequestBuilder_ != null) {
                    return hsfRequestBuilder_.getMessageOrBuilder();
                } else {
                    return hsfRequest_ == null
                            ? HsfRequestOuterClass.HsfRequest.getDefaultInstance() : hsfRequest_;
                }
            }

            /**
             * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
             */
            private SingleFieldBuilderV3<
                    HsfRequestOuterClass.HsfRequest, HsfRequestOuterClass.HsfRequest.Builder, HsfRequestOuterClass.HsfRequestOrBuilder>
            getHsfRequestFieldBuilder() {
                // Created lazily from the current value; nulling hsfRequest_ afterwards leaves the
                // builder as the only holder.
                if (hsfRequestBuilder_ == null) {
                    hsfRequestBuilder_ = new SingleFieldBuilderV3<
                            HsfRequestOuterClass.HsfRequest, HsfRequestOuterClass.HsfRequest.Builder, HsfRequestOuterClass.HsfRequestOrBuilder>(
                            getHsfRequest(),
                            getParentForChildren(),
                            isClean());
                    hsfRequest_ = null;
                }
                return hsfRequestBuilder_;
            }

            /**
             * probe has no presence bit here either. Presence is a non-null value or an existing
             * field builder.
             */
            private Probe.RuntimeProbe probe_;
            private SingleFieldBuilderV3<
                    Probe.RuntimeProbe, Probe.RuntimeProbe.Builder, Probe.RuntimeProbeOrBuilder> probeBuilder_;

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             *
             * @return Whether the probe field is set.
             */
            public boolean hasProbe() {
                // True as soon as a field builder exists, so after getProbeBuilder this holds even
                // if the nested builder is empty.
                return probeBuilder_ != null || probe_ != null;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             *
             * @return The probe.
             */
            public Probe.RuntimeProbe getProbe() {
                // Prefers the field builder's current message when one exists.
                if (probeBuilder_ == null) {
                    return probe_ == null ? Probe.RuntimeProbe.getDefaultInstance() : probe_;
                } else {
                    return probeBuilder_.getMessage();
                }
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setProbe(
                    Probe.RuntimeProbe value) {
                // Null is rejected only on the plain path; with a field builder, the value goes to
                // setMessage.
                if (probeBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    probe_ = value;
                    onChanged();
                } else {
                    probeBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setProbe(
                    Probe.RuntimeProbe.Builder builderForValue) {
                if (probeBuilder_ == null) {
                    // Builds the given builder now; later edits to it are not reflected here.
                    probe_ = builderForValue.build();
                    onChanged();
                } else {
                    probeBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeProbe(
                    Probe.RuntimeProbe value) {
                // Unlike fields 7 and 8, any non-null current value is merged into here, including
                // a default instance, which yields the same content as adopting value directly.
                if (probeBuilder_ == null) {
                    if (probe_ != null) {
                        // Produces a new merged RuntimeProbe and leaves the previous object
                        // unchanged.
                        probe_ = Probe.RuntimeProbe.newBuilder(probe_).mergeFrom(value).buildPartial();
                    } else {
                        probe_ = value;
                    }
                    onChanged();
                } else {
                    // With a field builder, merges in place on the nested builder.
                    probeBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearProbe() {
                // Without a field builder, nulling the value is enough for hasProbe to turn false.
                if (probeBuilder_ == null) {
                    probe_ = null;
                    onChanged();
                } else {
                    // With a field builder, it is discarded rather than emptied, because its mere
                    // existence would keep hasProbe true.
                    probe_ = null;
                    probeBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            public Probe.RuntimeProbe.Builder getProbeBuilder() {

                // There is no bit to set; creating the field builder is what makes hasProbe true.
                onChanged();
                return getProbeFieldBuilder().getBuilder();
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            public Probe.RuntimeProbeOrBuilder getProbeOrBuilder() {
                if (probeBuilder_ != null) {
                    return probeBuilder_.getMessageOrBuilder();
                } else {
                    return probe_ == null ?
                            Probe.RuntimeProbe.getDefaultInstance() : probe_;
                }
            }

            /**
             * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
             */
            private SingleFieldBuilderV3<
                    Probe.RuntimeProbe, Probe.RuntimeProbe.Builder, Probe.RuntimeProbeOrBuilder>
            getProbeFieldBuilder() {
                // Created lazily from the current probe, then probe_ is nulled so the builder
                // alone holds the value.
                if (probeBuilder_ == null) {
                    probeBuilder_ = new SingleFieldBuilderV3<
                            Probe.RuntimeProbe, Probe.RuntimeProbe.Builder, Probe.RuntimeProbeOrBuilder>(
                            getProbe(),
                            getParentForChildren(),
                            isClean());
                    probe_ = null;
                }
                return probeBuilder_;
            }

            /**
             * Builder copy of trace_id, with presence in bit 8.
             */
            private Object traceId_ = "";

            /**
             * <code>optional string trace_id = 12;</code>
             *
             * @return Whether the traceId field is set.
             */
            public boolean hasTraceId() {
                // Set by setTraceId, setTraceIdBytes and mergeFrom; cleared by clearTraceId and
                // clear.
                return (bitField0_ & 0x00000008) != 0;
            }

            /**
             * <code>optional string trace_id = 12;</code>
             *
             * @return The traceId.
             */
            public String getTraceId() {
                // Returns an empty string while unset; hasTraceId tells whether that is a real
                // value.
                Object ref = traceId_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    traceId_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>optional string trace_id = 12;</code>
             *
             * @return The bytes for traceId.
             */
            public ByteString getTraceIdBytes() {
                // Encodes and caches the bytes on first call.
                Object ref = traceId_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    traceId_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>optional string trace_id = 12;</code>
             *
             * @param value The traceId to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setTraceId(
                    String value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Marks presence even for an empty string.
                bitField0_ |= 0x00000008;
                traceId_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>optional string trace_id = 12;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearTraceId() {
                // Dropping the bit is what keeps trace_id out of the built message's output.
                bitField0_ = (bitField0_ & ~0x00000008);
                traceId_ = getDefaultInstance().getTraceId();
                onChanged();
                return this;
            }

            /**
             * <code>optional string trace_id = 12;</code>
             *
             * @param value The bytes for traceId to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setTraceIdBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // UTF-8 is checked before the bit is set, so rejected input leaves the field as it
                // was.
                checkByteStringIsUtf8(value);
                bitField0_ |= 0x00000008;
                traceId_ = value;
                onChanged();
                return this;
            }

            /**
             * Builder copy of thread_name, an implicit string.
             */
            private Object threadName_ = "";

            /**
             * <code>string thread_name = 13;</code>
             *
             * @return The threadName.
             */
            public String getThreadName() {
                // Decodes a cached ByteString on first call.
                Object ref = threadName_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString) ref;
                    String s = bs.toStringUtf8();
                    threadName_ = s;
                    return s;
                } else {
                    return (String) ref;
                }
            }

            /**
             * <code>string thread_name = 13;</code>
             *
             * @return The bytes for threadName.
             */
            public ByteString getThreadNameBytes() {
                // Encodes a cached String on first call.
                Object ref = threadName_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String) ref);
                    threadName_ = b;
                    return b;
                } else {
                    return (ByteString) ref;
                }
            }

            /**
             * <code>string thread_name = 13;</code>
             *
             * @param value The threadName to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setThreadName(
                    String value) {
                // Null is rejected before any state changes.
                if (value == null) {
                    throw new NullPointerException();
                }
                threadName_ = value;
                onChanged();
                return this;
            }

            /**
             * <code>string thread_name = 13;</code>
             *
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearThreadName() {

                // Resets to the empty default, which writeTo omits.
                threadName_ = getDefaultInstance().getThreadName();
                onChanged();
                return this;
            }

            /**
             * <code>string thread_name = 13;</code>
             *
             * @param value The bytes for threadName to set.
             * @return This builder for chaining.
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setThreadNameBytes(
                    ByteString value) {
                if (value == null) {
                    throw new NullPointerException();
                }
                // Invalid UTF-8 is rejected before assignment.
                checkByteStringIsUtf8(value);

                threadName_ = value;
                onChanged();
                return this;
            }

            /**
             * Like probe, presence is a non-null value or an existing field builder.
             */
            private Timestamp timestamp_;
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder> timestampBuilder_;

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             *
             * @return Whether the timestamp field is set.
             */
            public boolean hasTimestamp() {
                // True once a field builder exists, even before anything is set on it.
                return timestampBuilder_ != null || timestamp_ != null;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             *
             * @return The timestamp.
             */
            public Timestamp getTimestamp() {
                // Prefers the field builder's current message when one exists.
                if (timestampBuilder_ == null) {
                    return timestamp_ == null ? Timestamp.getDefaultInstance() : timestamp_;
                } else {
                    return timestampBuilder_.getMessage();
                }
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setTimestamp(
                    Timestamp value) {
                // Null is rejected only on the plain path.
                if (timestampBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    timestamp_ = value;
                    onChanged();
                } else {
                    timestampBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setTimestamp(
                    Timestamp.Builder builderForValue) {
                if (timestampBuilder_ == null) {
                    // The given builder is built now and then detached.
                    timestamp_ = builderForValue.build();
                    onChanged();
                } else {
                    timestampBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeTimestamp(
                    Timestamp value) {
                if (timestampBuilder_ == null) {
                    // Merges into any existing timestamp; the other's non-zero seconds or nanos
                    // replace the current ones.
                    if (timestamp_ != null) {
                        timestamp_ = Timestamp.newBuilder(timestamp_).mergeFrom(value).buildPartial();
                    } else {
                        timestamp_ = value;
                    }
                    onChanged();
                } else {
                    // With a field builder, merges in place.
                    timestampBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearTimestamp() {
                // Without a field builder, nulling suffices to make the field absent.
                if (timestampBuilder_ == null) {
                    timestamp_ = null;
                    onChanged();
                } else {
                    // Discards the field builder so hasTimestamp turns false.
                    timestamp_ = null;
                    timestampBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            public Timestamp.Builder getTimestampBuilder() {

                // Creating the field builder makes the timestamp present, even if left untouched.
                onChanged();
                return getTimestampFieldBuilder().getBuilder();
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            public TimestampOrBuilder getTimestampOrBuilder() {
                // Returns the live nested view when a field builder exists.
                if (timestampBuilder_ != null) {
                    return timestampBuilder_.getMessageOrBuilder();
                } else {
                    return timestamp_ == null ?
                            Timestamp.getDefaultInstance() : timestamp_;
                }
            }

            /**
             * <code>.google.protobuf.Timestamp timestamp = 14;</code>
             */
            private SingleFieldBuilderV3<
                    Timestamp, Timestamp.Builder, TimestampOrBuilder>
            getTimestampFieldBuilder() {
                // Created lazily from the current timestamp; the plain field is nulled so the
                // builder holds the only copy.
                if (timestampBuilder_ == null) {
                    timestampBuilder_ = new SingleFieldBuilderV3<
                            Timestamp, Timestamp.Builder, TimestampOrBuilder>(
                            getTimestamp(),
                            getParentForChildren(),
                            isClean());
                    timestamp_ = null;
                }
                return timestampBuilder_;
            }

            /**
             * Like probe and timestamp, presence is a non-null value or an existing field builder.
             */
            private Struct properties_;
            private SingleFieldBuilderV3<
                    Struct, Struct.Builder, StructOrBuilder> propertiesBuilder_;

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             *
             * @return Whether the properties field is set.
             */
            public boolean hasProperties() {
                // True once a field builder exists.
                return propertiesBuilder_ != null || properties_ != null;
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             *
             * @return The properties.
             */
            public Struct getProperties() {
                // Prefers the field builder's current message.
                if (propertiesBuilder_ == null) {
                    return properties_ == null ? Struct.getDefaultInstance() : properties_;
                } else {
                    return propertiesBuilder_.getMessage();
                }
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setProperties(
                    Struct value) {
                // Null is rejected only on the plain path.
                if (propertiesBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }
                    properties_ = value;
                    onChanged();
                } else {
                    propertiesBuilder_.setMessage(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setProperties(
                    Struct.Builder builderForValue) {
                if (propertiesBuilder_ == null) {
                    // The given builder is built now and then detached.
                    properties_ = builderForValue.build();
                    onChanged();
                } else {
                    propertiesBuilder_.setMessage(builderForValue.build());
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeProperties(
                    Struct value) {
                // Merging into an existing Struct combines the two maps, with keys from value
                // replacing equal keys.
                if (propertiesBuilder_ == null) {
                    if (properties_ != null) {
                        properties_ = Struct.newBuilder(properties_).mergeFrom(value).buildPartial();
                    } else {
                        properties_ = value;
                    }
                    onChanged();
                } else {
                    // With a field builder, merges in place.
                    propertiesBuilder_.mergeFrom(value);
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder clearProperties() {
                // Without a field builder, nulling suffices.
                if (propertiesBuilder_ == null) {
                    properties_ = null;
                    onChanged();
                } else {
                    // Discards the field builder so hasProperties turns false.
                    properties_ = null;
                    propertiesBuilder_ = null;
                }

                return this;
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            public Struct.Builder getPropertiesBuilder() {

                // Creating the field builder makes properties present, even if no entry is added.
                onChanged();
                return getPropertiesFieldBuilder().getBuilder();
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            public StructOrBuilder getPropertiesOrBuilder() {
                // Returns the live nested view when a field builder exists.
                if (propertiesBuilder_ != null) {
                    return propertiesBuilder_.getMessageOrBuilder();
                } else {
                    return properties_ == null ?
                            Struct.getDefaultInstance() : properties_;
                }
            }

            /**
             * <code>.google.protobuf.Struct properties = 15;</code>
             */
            private SingleFieldBuilderV3<
                    Struct, Struct.Builder, StructOrBuilder>
            getPropertiesFieldBuilder() {
                // Created lazily from the current Struct; properties_ is nulled so the builder
                // holds the only copy.
                if (propertiesBuilder_ == null) {
                    propertiesBuilder_ = new SingleFieldBuilderV3<
                            Struct, Struct.Builder, StructOrBuilder>(
                            getProperties(),
                            getParentForChildren(),
                            isClean());
                    properties_ = null;
                }
                return propertiesBuilder_;
            }

            @Override
            public final com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder setUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Replaces all unknown fields; the override only narrows the return type.
                return super.setUnknownFields(unknownFields);
            }

            @Override
            public final com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning.Builder mergeUnknownFields(
                    final UnknownFieldSet unknownFields) {
                // Merges the given unknown fields into the current ones.
                return super.mergeUnknownFields(unknownFields);
            }

            // @@protoc_insertion_point(builder_scope:com.aliyun.rapt.commons.rpc.report.AttackWarning)
        }

        // @@protoc_insertion_point(class_scope:com.aliyun.rapt.commons.rpc.report.AttackWarning)
        private static final com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning DEFAULT_INSTANCE;

        static {
            // Made with the no-argument constructor, so every field is at its default; toBuilder
            // and mergeFrom compare against this exact object.
            DEFAULT_INSTANCE = new com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning();
        }

        public static com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning getDefaultInstance() {
            // One shared instance, returned by the default-instance getters and used as the
            // starting point of newBuilder.
            return DEFAULT_INSTANCE;
        }

        /**
         * Every parse path, static or builder-based, ends here. AbstractParser adds the
         * initialization check for the non-partial calls, which cannot fail for this type.
         */
        private static final Parser<com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning>
                PARSER = new AbstractParser<com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning>() {
            @Override
            public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning parsePartialFrom(
                    CodedInputStream input,
                    ExtensionRegistryLite extensionRegistry)
                    throws InvalidProtocolBufferException {
                // The stream constructor does all the reading. On error it throws with the partial
                // message attached.
                return new com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning(input, extensionRegistry);
            }
        };

        public static Parser<com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning> parser() {
            // Exposes the shared parser, which nested readers such as the parsing constructor of
            // an enclosing message can pass to readMessage.
            return PARSER;
        }

        @Override
        public Parser<com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning> getParserForType() {
            // Instance form of parser, for callers that hold only a Message.
            return PARSER;
        }

        @Override
        public com.aliyun.rapt.commons.rpc.report.JavaRaspAttack.AttackWarning getDefaultInstanceForType() {
            // Same object as the static getDefaultInstance.
            return DEFAULT_INSTANCE;
        }

    }

    /**
     * Read-only view shared by the message and its Builder, so code that only reads fields can
     * accept either without building first.
     */
    public interface AttackWarningOrBuilder extends
            // @@protoc_insertion_point(interface_extends:com.aliyun.rapt.commons.rpc.report.AttackWarning)
            MessageOrBuilder {

        /**
         * <code>string sign = 1;</code>
         *
         * @return The sign.
         */
        String getSign();

        /**
         * <code>string sign = 1;</code>
         *
         * @return The bytes for sign.
         */
        ByteString getSignBytes();

        /**
         * <code>string rule_id = 2;</code>
         *
         * @return The ruleId.
         */
        String getRuleId();

        /**
         * <code>string rule_id = 2;</code>
         *
         * @return The bytes for ruleId.
         */
        ByteString getRuleIdBytes();

        /**
         * <code>optional string msg = 3;</code>
         *
         * @return Whether the msg field is set.
         */
        boolean hasMsg();

        /**
         * <code>optional string msg = 3;</code>
         *
         * @return The msg.
         */
        String getMsg();

        /**
         * <code>optional string msg = 3;</code>
         *
         * @return The bytes for msg.
         */
        ByteString getMsgBytes();

        /**
         * <code>string probe_id = 4;</code>
         *
         * @return The probeId.
         */
        String getProbeId();

        /**
         * <code>string probe_id = 4;</code>
         *
         * @return The bytes for probeId.
         */
        ByteString getProbeIdBytes();

        /**
         * <code>string stack = 5;</code>
         *
         * @return The stack.
         */
        String getStack();

        /**
         * <code>string stack = 5;</code>
         *
         * @return The bytes for stack.
         */
        ByteString getStackBytes();

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
         *
         * @return The enum numeric value on the wire for action.
         */
        int getActionValue();

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.Action action = 6;</code>
         *
         * @return The action.
         */
        Action getAction();

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
         *
         * @return Whether the httpRequest field is set.
         */
        boolean hasHttpRequest();

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
         *
         * @return The httpRequest.
         */
        HttpRequestOuterClass.HttpRequest getHttpRequest();

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HttpRequest http_request = 7;</code>
         */
        HttpRequestOuterClass.HttpRequestOrBuilder getHttpRequestOrBuilder();

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
         *
         * @return Whether the hsfRequest field is set.
         */
        boolean hasHsfRequest();

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
         *
         * @return The hsfRequest.
         */
        HsfRequestOuterClass.HsfRequest getHsfRequest();

        /**
         * <code>optional .com.aliyun.rapt.commons.rpc.report.HsfRequest hsf_request = 8;</code>
         */
        HsfRequestOuterClass.HsfRequestOrBuilder getHsfRequestOrBuilder();

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
         *
         * @return Whether the probe field is set.
         */
        boolean hasProbe();

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
         *
         * @return The probe.
         */
        Probe.RuntimeProbe getProbe();

        /**
         * <code>.com.aliyun.rapt.commons.rpc.report.RuntimeProbe probe = 11;</code>
         */
        Probe.RuntimeProbeOrBuilder getProbeOrBuilder();

        /**
         * <code>optional string trace_id = 12;</code>
         *
         * @return Whether the traceId field is set.
         */
        boolean hasTraceId();

        /**
         * <code>optional string trace_id = 12;</code>
         *
         * @return The traceId.
         */
        String getTraceId();

        /**
         * <code>optional string trace_id = 12;</code>
         *
         * @return The bytes for traceId.
         */
        ByteString getTraceIdBytes();

        /**
         * <code>string thread_name = 13;</code>
         *
         * @return The threadName.
         */
        String getThreadName();

        /**
         * <code>string thread_name = 13;</code>
         *
         * @return The bytes for threadName.
         */
        ByteString getThreadNameBytes();

        /**
         * <code>.google.protobuf.Timestamp timestamp = 14;</code>
         *
         * @return Whether the timestamp field is set.
         */
        boolean hasTimestamp();

        /**
         * <code>.google.protobuf.Timestamp timestamp = 14;</code>
         *
         * @return The timestamp.
         */
        Timestamp getTimestamp();

        /**
         * <code>.google.protobuf.Timestamp timestamp = 14;</code>
         */
        TimestampOrBuilder getTimestampOrBuilder();

        /**
         * <code>.google.protobuf.Struct properties = 15;</code>
         *
         * @return Whether the properties field is set.
         */
        boolean hasProperties();

        /**
         * <code>.google.protobuf.Struct properties = 15;</code>
         *
         * @return The properties.
         */
        Struct getProperties();

        /**
         * <code>.google.protobuf.Struct properties = 15;</code>
         */
        StructOrBuilder getPropertiesOrBuilder();
    }

    /**
     * Filled once by the static block below; the getDescriptor methods of the message and the
     * builder return it.
     */
    private static final Descriptors.Descriptor
            internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_descriptor;
    /**
     * Also filled by the static block; it binds field names to accessor methods by reflection when
     * first used.
     */
    private static final
    GeneratedMessageV3.FieldAccessorTable
            internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_fieldAccessorTable;

    /**
     * Returns null if called before the static block completes, which cannot happen from outside,
     * because class initialization runs first.
     */
    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    /**
     * Written only in the static block and read by every descriptor lookup in this file.
     */
    private static Descriptors.FileDescriptor
            descriptor;

    static {
        // Serialized description of the file, split into string parts that the library joins in
        // order before parsing. Its content has to agree with the field numbers, tags and names
        // the classes above use.
        String[] descriptorData = {
                "\n\035report/java_rasp_attack.proto\022\"com.ali" +
                        "yun.rapt.commons.rpc.report\032\037google/prot" +
                        "obuf/timestamp.proto\032\034google/protobuf/st" +
                        "ruct.proto\032\031report/http_request.proto\032\030r" +
                        "eport/hsf_request.proto\032\022report/probe.pr" +
                        "oto\"\276\004\n\rAttackWarning\022\014\n\004sign\030\001 \001(\t\022\017\n\007r" +
                        "ule_id\030\002 \001(\t\022\020\n\003msg\030\003 \001(\tH\000\210\001\001\022\020\n\010probe" +
                        "_id\030\004 \001(\t\022\r\n\005stack\030\005 \001(\t\022:\n\006action\030\006 \001(\016" +
                        "2*.com.aliyun.rapt.commons.rpc.report.Ac" +
                        "tion\022J\n\014http_request\030\007 \001(\0132/.com.aliyun." +
                        "rapt.commons.rpc.report.HttpRequestH\001\210\001\001" +
                        "\022H\n\013hsf_request\030\010 \001(\0132..com.aliyun.rapt." +
                        "commons.rpc.report.HsfRequestH\002\210\001\001\022?\n\005pr" +
                        "obe\030\013 \001(\0132\060.com.aliyun.rapt.commons.rpc." +
                        "report.RuntimeProbe\022\025\n\010trace_id\030\014 \001(\tH\003\210" +
                        "\001\001\022\023\n\013thread_name\030\r \001(\t\022-\n\ttimestamp\030\016 \001" +
                        "(\0132\032.google.protobuf.Timestamp\022+\n\nproper" +
                        "ties\030\017 \001(\0132\027.google.protobuf.StructB\006\n\004_" +
                        "msgB\017\n\r_http_requestB\016\n\f_hsf_requestB\013\n\t" +
                        "_trace_idJ\004\010\t\020\nJ\004\010\n\020\013*%\n\006Action\022\014\n\010OBSERV" +
                        "ER\020\000\022\r\n\tOPERATION\020\001B6Z4gitsrv.company.example" +
                        "/rapt/rapt-common/proto/reportb\006prot",
                "o3"
        };
        // Builds the file descriptor and resolves type references against the descriptors of the
        // five imported files, so those classes must be loadable at this point.
        descriptor = Descriptors.FileDescriptor
                .internalBuildGeneratedFileFrom(descriptorData,
                        new Descriptors.FileDescriptor[]{
                                TimestampProto.getDescriptor(),
                                StructProto.getDescriptor(),
                                HttpRequestOuterClass.getDescriptor(),
                                HsfRequestOuterClass.getDescriptor(),
                                Probe.getDescriptor(),
                        });
        // Index 0 of the message types is the descriptor the AttackWarning class and its builder
        // report.
        internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_descriptor =
                getDescriptor().getMessageTypes().get(0);
        // The seventeen names cover the thirteen fields in declaration order, followed by four
        // entries for the oneofs the library uses to track presence of the optional fields msg,
        // http_request, hsf_request and trace_id.
        internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_fieldAccessorTable = new
                GeneratedMessageV3.FieldAccessorTable(
                internal_static_com_aliyun_rapt_commons_rpc_report_AttackWarning_descriptor,
                new String[]{"Sign", "RuleId", "Msg", "ProbeId", "Stack", "Action", "HttpRequest", "HsfRequest", "Probe", "TraceId", "ThreadName", "Timestamp", "Properties", "Msg", "HttpRequest", "HsfRequest", "TraceId",});
        // Touches each dependency's descriptor once more, which forces its class to finish
        // initializing.
        TimestampProto.getDescriptor();
        StructProto.getDescriptor();
        HttpRequestOuterClass.getDescriptor();
        HsfRequestOuterClass.getDescriptor();
        Probe.getDescriptor();
    }

    /**
     * Protobuf enum {@code com.aliyun.rapt.commons.rpc.report.Action}
     */
    public enum Action
            implements ProtocolMessageEnum {
        /**
         * <code>OBSERVER = 0;</code>
         */
        OBSERVER(0),
        /**
         * <code>OPERATION = 1;</code>
         */
        OPERATION(1),
        /**
         * Stands for any wire number without a named constant. It has no real number, so getNumber
         * and getValueDescriptor refuse it.
         */
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>OBSERVER = 0;</code>
         */
        public static final int OBSERVER_VALUE = 0;
        /**
         * <code>OPERATION = 1;</code>
         */
        public static final int OPERATION_VALUE = 1;

        @Override
        public final int getNumber() {
            // Throws IllegalArgumentException for UNRECOGNIZED, so the builder's setAction rejects
            // that constant; the other two return 0 and 1.
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static Action valueOf(int value) {
            // Kept for source compatibility; it simply forwards to forNumber.
            return forNumber(value);
        }

        /**
         * @param value The numeric wire value of the corresponding enum entry.
         * @return The enum associated with the given numeric wire value.
         */
        public static Action forNumber(int value) {
            // Only 0 and 1 map to constants; every other number, including -1, gives null, which
            // callers such as getAction turn into UNRECOGNIZED.
            switch (value) {
                case 0:
                    return OBSERVER;
                case 1:
                    return OPERATION;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<Action>
        internalGetValueMap() {
            // Returns the shared lookup the runtime uses to turn wire numbers into constants.
            return internalValueMap;
        }

        /**
         * A lookup object that delegates to forNumber, so both paths agree on which numbers are
         * known.
         */
        private static final Internal.EnumLiteMap<
                Action> internalValueMap =
                new Internal.EnumLiteMap<Action>() {
                    @Override
                    public Action findValueByNumber(int number) {
                        return Action.forNumber(number);
                    }
                };

        @Override
        public final Descriptors.EnumValueDescriptor
        getValueDescriptor() {
            // UNRECOGNIZED has no entry in the descriptor, so asking for one throws
            // IllegalStateException.
            if (this == UNRECOGNIZED) {
                throw new IllegalStateException(
                        "Can't get the descriptor of an unrecognized enum value.");
            }
            // ordinal() indexes the descriptor's value list. This works because OBSERVER and
            // OPERATION are declared in the same order as their descriptor entries, and
            // UNRECOGNIZED, excluded above, comes last.
            return getDescriptor().getValues().get(ordinal());
        }

        @Override
        public final Descriptors.EnumDescriptor
        getDescriptorForType() {
            // Same descriptor for every constant, taken from the file descriptor.
            return getDescriptor();
        }

        public static final Descriptors.EnumDescriptor
        getDescriptor() {
            // Index 0 of the file's enum types; it depends on the outer static block having run.
            return JavaRaspAttack.getDescriptor().getEnumTypes().get(0);
        }

        /**
         * values() returns a new array on each call, so it is cached once here for
         * valueOf(descriptor).
         */
        private static final Action[] VALUES = values();

        public static Action valueOf(
                Descriptors.EnumValueDescriptor desc) {
            // A descriptor from another enum type is rejected rather than mapped by its index.
            if (desc.getType() != getDescriptor()) {
                throw new IllegalArgumentException(
                        "EnumValueDescriptor is not for this type.");
            }
            // An index of -1 maps to UNRECOGNIZED; any other index picks the constant at that
            // position, which matches declaration order.
            if (desc.getIndex() == -1) {
                return UNRECOGNIZED;
            }
            return VALUES[desc.getIndex()];
        }

        /**
         * Wire number given at declaration: 0, 1, or -1 for UNRECOGNIZED.
         */
        private final int value;

        private Action(int value) {
            // Stored once; getNumber returns it for every constant except UNRECOGNIZED.
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:com.aliyun.rapt.commons.rpc.report.Action)
    }

}
