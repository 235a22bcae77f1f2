/*
 * Defines a protobuf message with three UTF-8 string fields (sn, ip and host_name, numbered 1, 2
 * and 4) and an optional google.protobuf.Struct field (properties, number 3). It pairs an
 * immutable Node, a mutable Builder and the descriptor setup the protobuf runtime needs for
 * reflection. PARSER turns bytes into a Node through the private streaming constructor;
 * Builder.buildPartial copies builder state into a new Node, and toBuilder and mergeFrom go the
 * other way. The static initializer at the bottom builds the file descriptor and sets the node
 * descriptor and accessor table that both classes read. Presence of properties is tracked in bit 0
 * of bitField0; the string fields have no presence and count as absent when empty.
 */
package com.aliyun.rapt.commons.rpc.model;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.Struct;
import com.google.protobuf.StructOrBuilder;
import com.google.protobuf.StructProto;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NodeOuterClass {
	/**
	 * Assigned once in the static initializer below and read by getDescriptor and
	 * internalGetFieldAccessorTable in both Node and Builder.
	 */
	private static Descriptors.Descriptor nodeDescriptor;
	private static GeneratedMessageV3.FieldAccessorTable nodeFieldAccessorTable;

	private NodeOuterClass() {
	}

	/**
	 * No extensions are declared, so registration does nothing; the ExtensionRegistry overload
	 * below only forwards here.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry) {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
		registerAllExtensions(
				(ExtensionRegistryLite) registry);
	}

	/**
	 * Immutable message value, created by the streaming constructor through PARSER, by
	 * Builder.buildPartial, or as the default instance with empty strings and no properties.
	 */
	public static final class Node extends
			GeneratedMessageV3 implements NodeOrBuilder {
		private static final long serialVersionUID = 0L;
		/**
		 * Bit 0 records whether properties was read from the wire or set in a builder; no other
		 * bit is read or set.
		 */
		private int bitField0;
		private  Node(GeneratedMessageV3.Builder<?> builder) {
			super(builder);
		}
		/**
		 * Proto3 strings default to the empty string; properties stays null and getProperties
		 * substitutes Struct's default instance.
		 */
		private Node() {
			sn = "";
			ip = "";
			hostName = "";
		}

		@Override
		@SuppressWarnings({"unused"})
		protected Object newInstance(UnusedPrivateParameter unused) {
			return new Node();
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return unknownFields;
		}
		/**
		 * Reads tag/value pairs until readTag returns 0 at end of input. Each tag is (field number
		 * << 3) | wire type, so field 1 with length-delimited type 2 gives 8 + 2 = 10, field 2
		 * gives 18, field 3 gives 26 and field 4 gives 34. A repeated string tag simply
		 * overwrites, so the last value wins.
		 */
		private Node(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			this();
			if (extensionRegistry == null)
				throw new NullPointerException();
			int mutableBitField0 = 0;
			UnknownFieldSet.Builder unknownFields = UnknownFieldSet.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					int tag = input.readTag();
					switch (tag) {
						case 0:
							done = true;
							break;
						case 10: {
							// readStringRequireUtf8 rejects invalid UTF-8 with
							// InvalidProtocolBufferException instead of storing raw bytes.
							String s = input.readStringRequireUtf8();
							this.sn = s;
							break;
						}
						case 18: {
							String s = input.readStringRequireUtf8();
							this.ip = s;
							break;
						}
						case 26: {
							// If properties already appeared earlier in the same stream, the new
							// occurrence is merged into the earlier one rather than replacing it.
							Struct.Builder subBuilder = null;
							if ((this.bitField0 & 1) != 0)
								subBuilder = this.properties.toBuilder();
							this.properties = input.readMessage(Struct.parser(), extensionRegistry);
							if (subBuilder != null) {
								subBuilder.mergeFrom(this.properties);
								this.properties = subBuilder.buildPartial();
							}
							this.bitField0 |= 0x1;
							break;
						}
						case 34: {
							String s = input.readStringRequireUtf8();
							this.hostName = s;
							break;
						}
						default:
							// Unrecognized fields are kept in unknownFields so they are written
							// back out by writeTo; parseUnknownField returns false on an end-group
							// tag, which ends this message.
							if (!parseUnknownField(input, unknownFields, extensionRegistry, tag))
								done = true;
							break;
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
			} finally {
				// Runs on success and failure alike, so the message always ends with a built
				// UnknownFieldSet.
				this.unknownFields = unknownFields.build();
				makeExtensionsImmutable();
			}
		}
		public static final Descriptors.Descriptor getDescriptor() {
			return NodeOuterClass.nodeDescriptor;
		}
		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return NodeOuterClass.nodeFieldAccessorTable.ensureFieldAccessorsInitialized(
					Node.class, Builder.class);
		}
		public static final int SN_FIELD_NUMBER = 1;
		/**
		 * Holds either a String or a ByteString. Each getter converts lazily and caches the
		 * converted form back into the field; volatile makes the swapped reference visible to
		 * other threads, and since both forms carry the same text a race only repeats the
		 * conversion.
		 */
		private volatile Object sn;
		@Override
		public String getSn() {
			Object ref = this.sn;
			if (ref instanceof String)
				return (String)ref;
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.sn = s;
			return s;
		}
		@Override
		public ByteString getSnBytes() {
			Object ref = this.sn;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.sn = b;
				return b;
			}
			return (ByteString)ref;
		}
		public static final int IP_FIELD_NUMBER = 2;
		private volatile Object ip;
		@Override
		public String getIp() {
			Object ref = this.ip;
			if (ref instanceof String)
				return (String)ref;
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.ip = s;
			return s;
		}
		@Override
		public ByteString getIpBytes() {
			Object ref = this.ip;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.ip = b;
				return b;
			}
			return (ByteString)ref;
		}
		public static final int PROPERTIES_FIELD_NUMBER = 3;
		/**
		 * Null means never set; whether the field counts as present is decided by bit 0 of
		 * bitField0, not by this reference.
		 */
		private Struct properties;
		@Override
		public boolean hasProperties() {
			return ((this.bitField0 & 0x1) != 0);
		}
		@Override
		public Struct getProperties() {
			// Never returns null, so callers must use hasProperties to tell an absent field from
			// an empty Struct.
			return (this.properties == null) ? Struct.getDefaultInstance() : this.properties;
		}
		@Override
		public StructOrBuilder getPropertiesOrBuilder() {
			return (this.properties == null) ? Struct.getDefaultInstance() : this.properties;
		}
		public static final int HOST_NAME_FIELD_NUMBER = 4;
		private volatile Object hostName;
		@Override
		public String getHostName() {
			Object ref = this.hostName;
			if (ref instanceof String)
				return (String)ref;
			ByteString bs = (ByteString)ref;
			String s = bs.toStringUtf8();
			this.hostName = s;
			return s;
		}
		@Override
		public ByteString getHostNameBytes() {
			Object ref = this.hostName;
			if (ref instanceof String) {
				ByteString b = ByteString.copyFromUtf8((String)ref);
				this.hostName = b;
				return b;
			}
			return (ByteString)ref;
		}
		/**
		 * -1 means not yet computed, 1 true, 0 false; with no required fields the check ends at
		 * true.
		 */
		private byte memoizedIsInitialized = -1;
		@Override
		public final boolean isInitialized() {
			byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1)
				return true;
			if (isInitialized == 0)
				return false;
			this.memoizedIsInitialized = 1;
			return true;
		}
		@Override
		public void writeTo(CodedOutputStream output) throws IOException {
			// Fields are written in field-number order, then unknown fields. Empty strings are
			// omitted as proto3 defaults; properties is written whenever bit 0 is set, so an
			// explicitly set empty Struct still emits field 3 with length 0.
			if (!getSnBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 1, this.sn);
			if (!getIpBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 2, this.ip);
			if ((this.bitField0 & 0x1) != 0)
				output.writeMessage(3, getProperties());
			if (!getHostNameBytes().isEmpty())
				GeneratedMessageV3.writeString(output, 4, this.hostName);
			this.unknownFields.writeTo(output);
		}
		@Override
		public int getSerializedSize() {
			// The total is cached in memoizedSize because the message never changes. Each branch
			// must match the corresponding write in writeTo, or length prefixes computed from this
			// size will disagree with the bytes actually written.
			int size = this.memoizedSize;
			if (size != -1)
				return size;
			size = 0;
			if (!getSnBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(1, this.sn);
			if (!getIpBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(2, this.ip);
			if ((this.bitField0 & 0x1) != 0)
				size += CodedOutputStream.computeMessageSize(3, getProperties());
			if (!getHostNameBytes().isEmpty())
				size += GeneratedMessageV3.computeStringSize(4, this.hostName);
			size += this.unknownFields.getSerializedSize();
			this.memoizedSize = size;
			return size;
		}
		@Override
		public boolean equals(Object obj) {
			if (obj == this)
				return true;
			if (!(obj instanceof Node))
				return super.equals(obj);
			Node other = (Node)obj;
			if (!getSn().equals(other.getSn()))
				return false;
			if (!getIp().equals(other.getIp()))
				return false;
			if (hasProperties() != other.hasProperties())
				return false;
			if (hasProperties() && !
					getProperties().equals(other
							.getProperties()))
				return false;
			if (!getHostName().equals(other.getHostName()))
				return false;
			if (!this.unknownFields.equals(other.unknownFields))
				return false;
			return true;
		}
		@Override
		public int hashCode() {
			// 0 marks "not computed", so a hash that happens to be 0 is recomputed each call. Each
			// field adds 37 * hash + fieldNumber, then 53 * hash + valueHash; properties
			// contributes only when present, and the descriptor's hash is mixed in first.
			if (this.memoizedHashCode != 0)
				return this.memoizedHashCode;
			int hash = 41;
			hash = 19 * hash + getDescriptor().hashCode();
			hash = 37 * hash + 1;
			hash = 53 * hash + getSn().hashCode();
			hash = 37 * hash + 2;
			hash = 53 * hash + getIp().hashCode();
			if (hasProperties()) {
				hash = 37 * hash + 3;
				hash = 53 * hash + getProperties().hashCode();
			}
			hash = 37 * hash + 4;
			hash = 53 * hash + getHostName().hashCode();
			hash = 29 * hash + this.unknownFields.hashCode();
			this.memoizedHashCode = hash;
			return hash;
		}
		/**
		 * Every parseFrom overload delegates to PARSER; buffer and array variants throw
		 * InvalidProtocolBufferException, while stream variants surface plain IOException through
		 * parseWithIOException.
		 */
		public static Node parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static Node parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static Node parseFrom(ByteString data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static Node parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static Node parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}
		public static Node parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}
		public static Node parseFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		public static Node parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		/**
		 * Reads a varint length prefix first, so several messages can be read back to back from
		 * one stream.
		 */
		public static Node parseDelimitedFrom(InputStream input) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
		}
		public static Node parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
		}
		public static Node parseFrom(CodedInputStream input) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input);
		}
		public static Node parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
			return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
		}
		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}
		public static Builder newBuilder() {
			// Starts from the default instance, whose toBuilder returns a fresh empty Builder
			// without merging anything.
			return DEFAULT_INSTANCE.toBuilder();
		}
		public static Builder newBuilder(Node prototype) {
			return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
		}
		@Override
		public Builder toBuilder() {
			return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
		}
		@Override
		protected Builder newBuilderForType(BuilderParent parent) {
			Builder builder = new Builder(parent);
			return builder;
		}
		/**
		 * Mutable counterpart of Node. Strings are held as String or ByteString just as in Node;
		 * properties lives in the plain properties field until getPropertiesFieldBuilder runs,
		 * after which propertiesBuilder holds it and properties stays null.
		 */
		public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements NodeOrBuilder {
			private int bitField0;
			public static final Descriptors.Descriptor getDescriptor() {
				return NodeOuterClass.nodeDescriptor;
			}
			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return NodeOuterClass.nodeFieldAccessorTable.ensureFieldAccessorsInitialized(
						Node.class, Builder.class);
			}
			private Builder() {
				maybeForceBuilderInitialization();
			}
			private Builder(BuilderParent parent) {
				super(parent);
				maybeForceBuilderInitialization();
			}
			/**
			 * When the runtime's alwaysUseFieldBuilders flag is set, the nested Struct builder is
			 * created eagerly instead of on the first getPropertiesBuilder call.
			 */
			private void maybeForceBuilderInitialization() {
				if (NodeOuterClass.Node.alwaysUseFieldBuilders)
					getPropertiesFieldBuilder();
			}
			@Override
			public Builder clear() {
				super.clear();
				this.sn = "";
				this.ip = "";
				if (this.propertiesBuilder == null) {
					this.properties = null;
				} else {
					this.propertiesBuilder.clear();
				}
				// The mask clears only bit 0, marking properties absent; the value itself is reset
				// in whichever holder currently has it.
				this.bitField0 &= 0xFFFFFFFE;
				this.hostName = "";
				return this;
			}
			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return NodeOuterClass.nodeDescriptor;
			}
			@Override
			public Node getDefaultInstanceForType() {
				return Node.getDefaultInstance();
			}
			@Override
			public Node build() {
				Node result = buildPartial();
				// Node.isInitialized returns true (no required fields), so build behaves like
				// buildPartial.
				if (!result.isInitialized())
					throw newUninitializedMessageException(result);
				return result;
			}
			@Override
			public Node buildPartial() {
				// Only bit 0 is carried into the result, and only when set; properties comes from
				// whichever holder is active, so after getPropertiesBuilder the result gets that
				// nested builder's built Struct.
				Node result = new Node(this);
				int fromBitField0 = this.bitField0;
				int to_bitField0_ = 0;
				result.sn = this.sn;
				result.ip = this.ip;
				if ((fromBitField0 & 0x1) != 0) {
					if (this.propertiesBuilder == null) {
						result.properties = this.properties;
					} else {
						result.properties = this.propertiesBuilder.build();
					}
					to_bitField0_ |= 0x1;
				}
				result.hostName = this.hostName;
				result.bitField0 = to_bitField0_;
				onBuilt();
				return result;
			}
			@Override
			public Builder clone() {
				return super.clone();
			}
			@Override
			public Builder setField(Descriptors.FieldDescriptor field, Object value) {
				return super.setField(field, value);
			}
			@Override
			public Builder clearField(Descriptors.FieldDescriptor field) {
				return super.clearField(field);
			}
			@Override
			public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
				return super.clearOneof(oneof);
			}
			@Override
			public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
				return super.setRepeatedField(field, index, value);
			}
			@Override
			public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
				return super.addRepeatedField(field, value);
			}
			@Override
			public Builder mergeFrom(Message other) {
				// Node instances take the field-wise merge below; any other Message goes through
				// the superclass's reflective merge.
				if (other instanceof Node)
					return mergeFrom((Node)other);
				super.mergeFrom(other);
				return this;
			}
			public Builder mergeFrom(Node other) {
				// Identity test against the default instance, which holds nothing to merge.
				// Non-empty strings overwrite and empty ones are skipped, so a merge never clears
				// a string: merging sn="" ip="x" into sn="a" ip="b" gives sn="a" ip="x".
				// Properties are merged, not replaced.
				if (other == Node.getDefaultInstance())
					return this;
				if (!other.getSn().isEmpty()) {
					this.sn = other.sn;
					onChanged();
				}
				if (!other.getIp().isEmpty()) {
					this.ip = other.ip;
					onChanged();
				}
				if (other.hasProperties())
					mergeProperties(other.getProperties());
				if (!other.getHostName().isEmpty()) {
					this.hostName = other.hostName;
					onChanged();
				}
				mergeUnknownFields(other.unknownFields);
				onChanged();
				return this;
			}
			@Override
			public final boolean isInitialized() {
				return true;
			}
			@Override
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
				Node parsedMessage = null;
				try {
					parsedMessage = Node.PARSER.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (Node)e.getUnfinishedMessage();
					throw e.unwrapIOException();
				} finally {
					if (parsedMessage != null)
						mergeFrom(parsedMessage);
				}
				return this;
			}
			private Object sn = "";
			@Override
			public String getSn() {
				Object ref = this.sn;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString)ref;
					String s = bs.toStringUtf8();
					this.sn = s;
					return s;
				}
				return (String)ref;
			}
			@Override
			public ByteString getSnBytes() {
				Object ref = this.sn;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String)ref);
					this.sn = b;
					return b;
				}
				return (ByteString)ref;
			}
			/**
			 * Null is rejected; the value is stored as a String and only encoded to bytes when
			 * getSnBytes is called.
			 */
			public Builder setSn(String value) {
				if (value == null)
					throw new NullPointerException();
				this.sn = value;
				onChanged();
				return this;
			}
			public Builder clearSn() {
				// Resets to the default instance's value, the empty string.
				this.sn = Node.getDefaultInstance().getSn();
				onChanged();
				return this;
			}
			/**
			 * Validates UTF-8 before storing, matching the check on the parse path; invalid bytes
			 * throw IllegalArgumentException and leave the field unchanged.
			 */
			public Builder setSnBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				com.aliyun.rapt.commons.rpc.model.NodeOuterClass.Node.checkByteStringIsUtf8(value);
				this.sn = value;
				onChanged();
				return this;
			}
			private Object ip = "";
			@Override
			public String getIp() {
				Object ref = this.ip;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString)ref;
					String s = bs.toStringUtf8();
					this.ip = s;
					return s;
				}
				return (String)ref;
			}
			@Override
			public ByteString getIpBytes() {
				Object ref = this.ip;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String)ref);
					this.ip = b;
					return b;
				}
				return (ByteString)ref;
			}
			/**
			 * Same null and UTF-8 rules as the sn setters apply to ip and, further down, to
			 * hostName.
			 */
			public Builder setIp(String value) {
				if (value == null)
					throw new NullPointerException();
				this.ip = value;
				onChanged();
				return this;
			}
			public Builder clearIp() {
				this.ip = Node.getDefaultInstance().getIp();
				onChanged();
				return this;
			}
			public Builder setIpBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				com.aliyun.rapt.commons.rpc.model.NodeOuterClass.Node.checkByteStringIsUtf8(value);
				this.ip = value;
				onChanged();
				return this;
			}
			private Struct properties;
			private SingleFieldBuilderV3<Struct, Struct.Builder, StructOrBuilder> propertiesBuilder;
			@Override
			public boolean hasProperties() {
				return ((this.bitField0 & 0x1) != 0);
			}
			@Override
			public Struct getProperties() {
				if (this.propertiesBuilder == null)
					return (this.properties == null) ? Struct.getDefaultInstance() : this.properties;
				return this.propertiesBuilder.getMessage();
			}
			/**
			 * With no nested builder, null is rejected here; otherwise the nested builder's
			 * setMessage receives the value. Either way bit 0 is set.
			 */
			public Builder setProperties(Struct value) {
				if (this.propertiesBuilder == null) {
					if (value == null)
						throw new NullPointerException();
					this.properties = value;
					onChanged();
				} else {
					this.propertiesBuilder.setMessage(value);
				}
				this.bitField0 |= 0x1;
				return this;
			}
			/**
			 * The given builder is built immediately, so later edits to builderForValue do not
			 * reach this field.
			 */
			public Builder setProperties(Struct.Builder builderForValue) {
				if (this.propertiesBuilder == null) {
					this.properties = builderForValue.build();
					onChanged();
				} else {
					this.propertiesBuilder.setMessage(builderForValue.build());
				}
				this.bitField0 |= 0x1;
				return this;
			}
			/**
			 * Merges only when a non-default Struct is already present; otherwise the value
			 * replaces the field. Struct fields merge key by key, so existing {a:1,c:4} merged
			 * with {a:2,b:3} gives {a:2,b:3,c:4}.
			 */
			public Builder mergeProperties(Struct value) {
				if (this.propertiesBuilder == null) {
					if ((this.bitField0 & 0x1) != 0 && this.properties != null && this.properties != Struct.getDefaultInstance()) {
						this.properties = Struct.newBuilder(this.properties).mergeFrom(value).buildPartial();
					} else {
						this.properties = value;
					}
					onChanged();
				} else {
					this.propertiesBuilder.mergeFrom(value);
				}
				this.bitField0 |= 0x1;
				return this;
			}
			/**
			 * Clears bit 0, so hasProperties becomes false and buildPartial leaves the result's
			 * properties null.
			 */
			public Builder clearProperties() {
				if (this.propertiesBuilder == null) {
					this.properties = null;
					onChanged();
				} else {
					this.propertiesBuilder.clear();
				}
				this.bitField0 &= 0xFFFFFFFE;
				return this;
			}
			/**
			 * Sets bit 0 before handing out the nested builder, so merely asking for it marks
			 * properties present even if nothing is edited.
			 */
			public Struct.Builder getPropertiesBuilder() {
				this.bitField0 |= 0x1;
				onChanged();
				return getPropertiesFieldBuilder().getBuilder();
			}
			@Override
			public StructOrBuilder getPropertiesOrBuilder() {
				if (this.propertiesBuilder != null)
					return this.propertiesBuilder.getMessageOrBuilder();
				return (this.properties == null) ? Struct.getDefaultInstance() : this.properties;
			}
			/**
			 * Created on first use, seeded with the current value (or the default Struct), and
			 * properties is nulled so the nested builder is the only holder from then on.
			 */
			private SingleFieldBuilderV3<Struct, Struct.Builder, StructOrBuilder> getPropertiesFieldBuilder() {
				if (this.propertiesBuilder == null) {
					this.propertiesBuilder = new SingleFieldBuilderV3<>(
							getProperties(), getParentForChildren(), isClean());
					this.properties = null;
				}
				return this.propertiesBuilder;
			}
			private Object hostName = "";
			@Override
			public String getHostName() {
				Object ref = this.hostName;
				if (!(ref instanceof String)) {
					ByteString bs = (ByteString)ref;
					String s = bs.toStringUtf8();
					this.hostName = s;
					return s;
				}
				return (String)ref;
			}
			@Override
			public ByteString getHostNameBytes() {
				Object ref = this.hostName;
				if (ref instanceof String) {
					ByteString b = ByteString.copyFromUtf8((String)ref);
					this.hostName = b;
					return b;
				}
				return (ByteString)ref;
			}
			public Builder setHostName(String value) {
				if (value == null)
					throw new NullPointerException();
				this.hostName = value;
				onChanged();
				return this;
			}
			public Builder clearHostName() {
				this.hostName = Node.getDefaultInstance().getHostName();
				onChanged();
				return this;
			}
			public Builder setHostNameBytes(ByteString value) {
				if (value == null)
					throw new NullPointerException();
				com.aliyun.rapt.commons.rpc.model.NodeOuterClass.Node.checkByteStringIsUtf8(value);
				this.hostName = value;
				onChanged();
				return this;
			}
			@Override
			public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
				return super.setUnknownFields(unknownFields);
			}
			@Override
			public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
				return super.mergeUnknownFields(unknownFields);
			}
		}
		/**
		 * Shared instance with empty strings and no properties; mergeFrom compares against it by
		 * identity.
		 */
		private static final Node DEFAULT_INSTANCE = new Node();
		public static Node getDefaultInstance() {
			return DEFAULT_INSTANCE;
		}
		/**
		 * Used by every parseFrom overload and by Builder.mergeFrom; parsePartialFrom runs the
		 * streaming constructor, which throws on malformed input.
		 */
		private static final Parser<Node> PARSER = new AbstractParser<Node>() {
			@Override
			public NodeOuterClass.Node parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
				return new NodeOuterClass.Node(input, extensionRegistry);
			}
		};
		public static Parser<Node> parser() {
			return PARSER;
		}
		@Override
		public Parser<Node> getParserForType() {
			return PARSER;
		}
		@Override
		public Node getDefaultInstanceForType() {
			return DEFAULT_INSTANCE;
		}
	}
	/**
	 * Read-only view implemented by both Node and Builder, so callers can read fields from either
	 * without building.
	 */
	public static interface NodeOrBuilder extends MessageOrBuilder {
		public abstract String getSn();
		public abstract ByteString getSnBytes();
		public abstract String getIp();
		public abstract ByteString getIpBytes();
		public abstract boolean hasProperties();
		public abstract Struct getProperties();
		public abstract StructOrBuilder getPropertiesOrBuilder();
		public abstract String getHostName();
		public abstract ByteString getHostNameBytes();
	}
	private static Descriptors.FileDescriptor descriptor;
	static {
		// Serialized file descriptor, resolved against StructProto's descriptor because properties
		// refers to google.protobuf.Struct.
		String[] descriptorData = { "\n\020model/node.proto\022!com.aliyun.rapt.commons.rpc.model\032\034google/protobuf/struct.proto\"r\n\004Node\022\n\n\002sn\030\001 \001(\t\022\n\n\002ip\030\002 \001(\t\0220\n\nproperties\030\003 \001(\0132\027.google.protobuf.StructH\000\210\001\001\022\021\n\thost_name\030\004 \001(\tB\r\n\013_propertiesB5Z3git.vendorcorp.example/rapt/rapt-common/proto/modelb\006proto3" };
		descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[] { StructProto.getDescriptor() });
		// Node is taken as message type 0 of the built file descriptor.
		nodeDescriptor = getDescriptor().getMessageTypes().get(0);
		// Names are matched to the reflective accessors such as getSn and setHostName that the
		// runtime looks up on Node and Builder.
		nodeFieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(nodeDescriptor, new String[] { "Sn", "Ip", "Properties", "HostName", "Properties" });
		StructProto.getDescriptor();
	}

	public static Descriptors.FileDescriptor getDescriptor() {
		return descriptor;
	}
}
