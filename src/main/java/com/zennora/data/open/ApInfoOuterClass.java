/*
 * Defines an immutable protocol buffer lite message for one access point: eight text fields, two
 * 32-bit integers and an opaque byte field, plus a builder that copies the message before each
 * change. Data comes in through the builder setters or by parsing, where dynamicMethod reads
 * tagged fields from a stream into a fresh mutable instance. It goes out through getSerializedSize
 * and writeTo, which skip every field still at its default. One frozen default instance, made in
 * the static block, seeds new builders and the lazily created parser, so it must not change after
 * makeImmutable.
 */
package com.zennora.data.open;

import java.io.IOException;

/**
 * Holder with no state of its own; it only nests the message type, its builder and the read-only
 * interface.
 */
public final class ApInfoOuterClass {
  /**
   * Read-only view shared by the message and its builder; it declares nothing beyond the base lite
   * interface.
   */
  public interface ApInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  /**
   * Every field defaults to an empty string, zero or empty bytes, and a field equal to its default
   * counts as absent, so an explicitly set empty string or zero looks the same on the wire as an
   * unset one.
   */
  public  static final class ApInfo extends
      com.google.protobuf.GeneratedMessageLite<
          ApInfo, ApInfo.ApInfoBuilder> implements
      ApInfoOrBuilder {
    /**
     * Private, so instances come only from the static default, NEW_MUTABLE_INSTANCE or parsing;
     * every reference field starts non-null, which the isEmpty() checks in sizing, writing and
     * merging rely on.
     */
    private ApInfo() {
      ssid_ = "";
      bssid_ = "";
      capabilities_ = "";
      password_ = "";
      country_ = "";
      vendor_ = "";
      model_ = "";
      version_ = "";
      extraBytes_ = com.google.protobuf.ByteString.EMPTY;
    }
    private String ssid_;
    /**
     * Reached only through the builder, which copies the instance first; rejecting null keeps the
     * isEmpty() calls elsewhere from failing. The other string setters below follow the same rule.
     */
    private void setSsid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      ssid_ = value;
    }

    private String bssid_;
    private void setBssid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      bssid_ = value;
    }

    private String capabilities_;
    private void setCapabilities(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      capabilities_ = value;
    }

    private String password_;
    private void setPassword(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      password_ = value;
    }

    private String country_;
    private void setCountry(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      country_ = value;
    }

    private String vendor_;
    private void setVendor(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      vendor_ = value;
    }

    private String model_;
    private void setModel(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      model_ = value;
    }

    private String version_;
    private void setVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      version_ = value;
    }

    /**
     * Field 9; it changes only through parsing (tag 72), merging in VISIT, and clearChannel.
     */
    private int channel_;
    /**
     * Zero is also the value treated as absent, so a cleared channel is left out of the output.
     */
    private void clearChannel() {
      
      channel_ = 0;
    }

    private int signalStrength_;
    private void clearSignalStrength() {
      
      signalStrength_ = 0;
    }

    /**
     * Field 11; only the VISIT and MERGE_FROM_STREAM cases give it a value other than the shared
     * empty ByteString.
     */
    private com.google.protobuf.ByteString extraBytes_;

    /**
     * Starts from the frozen default, so the builder shares it until the first setter makes a
     * private copy.
     */
    public static ApInfoBuilder newBuilder() {
      return (ApInfoBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single dispatch point the lite runtime calls to create, freeze, merge, parse and look up the
     * parser; a method value the switch does not handle ends in UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ApInfo();
        }
        // Returns the default instance whatever the field values are, so no field is treated as
        // required.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // No field holds a mutable container, so there is nothing extra to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new ApInfoBuilder();
        }
        // Each field is passed with a flag saying whether it differs from its default, here and in
        // other; in a merge the visitor takes other's value only when other's flag is set, so a
        // default value in other never overwrites a set field.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor
              visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg1;
          ApInfo other = (ApInfo) arg2;
          ssid_ = visitor.visitString(
              !ssid_.isEmpty(), ssid_,
              !other.ssid_.isEmpty(), other.ssid_);
          bssid_ = visitor.visitString(
              !bssid_.isEmpty(), bssid_,
              !other.bssid_.isEmpty(), other.bssid_);
          capabilities_ = visitor.visitString(
              !capabilities_.isEmpty(), capabilities_,
              !other.capabilities_.isEmpty(), other.capabilities_);
          password_ = visitor.visitString(
              !password_.isEmpty(), password_,
              !other.password_.isEmpty(), other.password_);
          country_ = visitor.visitString(
              !country_.isEmpty(), country_,
              !other.country_.isEmpty(), other.country_);
          vendor_ = visitor.visitString(
              !vendor_.isEmpty(), vendor_,
              !other.vendor_.isEmpty(), other.vendor_);
          model_ = visitor.visitString(
              !model_.isEmpty(), model_,
              !other.model_.isEmpty(), other.model_);
          version_ = visitor.visitString(
              !version_.isEmpty(), version_,
              !other.version_.isEmpty(), other.version_);
          // Zero counts as unset here, so merging channel 6 with an incoming channel of 0 leaves
          // 6.
          channel_ = visitor.visitInt(channel_ != 0, channel_,
              other.channel_ != 0, other.channel_);
          signalStrength_ = visitor.visitInt(signalStrength_ != 0, signalStrength_,
              other.signalStrength_ != 0, other.signalStrength_);
          // Bytes presence is tested by identity with the shared empty value, unlike the isEmpty()
          // emptiness check used when sizing and writing.
          extraBytes_ = visitor.visitByteString(extraBytes_ != com.google.protobuf.ByteString.EMPTY, extraBytes_,
              other.extraBytes_ != com.google.protobuf.ByteString.EMPTY, other.extraBytes_);
          return this;
        }
        // Reads tags until the input ends (tag 0) or skipField reports a group end. Each tag is
        // the field number shifted left by three, ORed with the wire type: field 1,
        // length-delimited, is 1<<3|2 = 10, and field 9, varint, is 9<<3|0 = 72.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg1;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                // Unknown fields are skipped and not kept, so they are lost when this message is
                // written again.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  // readStringRequireUtf8 rejects invalid UTF-8 with an
                  // InvalidProtocolBufferException, which the catch below wraps.
                  String s = input.readStringRequireUtf8();

                  ssid_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  bssid_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  capabilities_ = s;
                  break;
                }
                case 34: {
                  String s = input.readStringRequireUtf8();

                  password_ = s;
                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  country_ = s;
                  break;
                }
                case 50: {
                  String s = input.readStringRequireUtf8();

                  vendor_ = s;
                  break;
                }
                case 58: {
                  String s = input.readStringRequireUtf8();

                  model_ = s;
                  break;
                }
                case 66: {
                  String s = input.readStringRequireUtf8();

                  version_ = s;
                  break;
                }
                case 72: {

                  // Read as a varint; a field that occurs twice keeps the later value, as does
                  // every scalar here.
                  channel_ = input.readInt32();
                  break;
                }
                case 80: {

                  signalStrength_ = input.readInt32();
                  break;
                }
                case 90: {

                  // Copies the length-delimited payload as-is, with no UTF-8 check, unlike the
                  // string fields.
                  extraBytes_ = input.readBytes();
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Wrapped in an unchecked exception that carries the partly filled message through
              // setUnfinishedMessage.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Plain I/O errors are turned into the protobuf exception type, so every failure
              // reaches the caller in the same wrapped form.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through once the parse loop ends, so a finished parse returns
        // the default instance instead of this one.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        // Double-checked lazy creation: PARSER is volatile, so a thread that sees it non-null also
        // sees a fully built parser, and the class lock lets only one be created.
        case GET_PARSER: {
          if (PARSER == null) {    synchronized (ApInfo.class) {
              if (PARSER == null) {
                PARSER = new com.google.protobuf.GeneratedMessageLite.DefaultInstanceBasedParser<>(
                    DEFAULT_INSTANCE);
              }
            }
          }
          return PARSER;
        }
      }
      throw new UnsupportedOperationException();
    }

    /**
     * Caches the result in memoizedSerializedSize, where -1 means not yet computed; this holds
     * only because a built message does not change. Example: an ssid of "ab" alone costs a tag
     * byte, a length byte and two data bytes, 4 in all.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!ssid_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, ssid_);
      }
      if (!bssid_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, bssid_);
      }
      if (!capabilities_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, capabilities_);
      }
      if (!password_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, password_);
      }
      if (!country_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, country_);
      }
      if (!vendor_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, vendor_);
      }
      if (!model_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, model_);
      }
      if (!version_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(8, version_);
      }
      // Each int field costs a tag byte plus its varint, so a channel of 11 adds 2 bytes.
      if (channel_ != 0) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(9, channel_);
      }
      if (signalStrength_ != 0) {
        size += com.google.protobuf.CodedOutputStream.computeInt32Size(10, signalStrength_);
      }
      // Presence here is tested with isEmpty(), while the visit uses identity with the shared empty
      // value; both must agree for a round trip to match.
      if (!extraBytes_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeBytesSize(11, extraBytes_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Writes fields in ascending number with the same skip tests as getSerializedSize; the two
     * must stay in step, or a buffer sized by one will not fit what the other writes.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
        throws IOException {
      if (!ssid_.isEmpty()) {
        output.writeString(1, ssid_);
      }
      if (!bssid_.isEmpty()) {
        output.writeString(2, bssid_);
      }
      if (!capabilities_.isEmpty()) {
        output.writeString(3, capabilities_);
      }
      if (!password_.isEmpty()) {
        output.writeString(4, password_);
      }
      if (!country_.isEmpty()) {
        output.writeString(5, country_);
      }
      if (!vendor_.isEmpty()) {
        output.writeString(6, vendor_);
      }
      if (!model_.isEmpty()) {
        output.writeString(7, model_);
      }
      if (!version_.isEmpty()) {
        output.writeString(8, version_);
      }
      if (channel_ != 0) {
        output.writeInt32(9, channel_);
      }
      if (signalStrength_ != 0) {
        output.writeInt32(10, signalStrength_);
      }
      if (!extraBytes_.isEmpty()) {
        output.writeBytes(11, extraBytes_);
      }
    }


    /**
     * Frozen in the static block; both newBuilder and the parser start from it.
     */
    private static final ApInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<ApInfo> PARSER;

    /**
     * Every setter calls copyOnWrite first, so changes here do not reach a message this builder
     * has already produced.
     */
    public  static final class ApInfoBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ApInfo, ApInfoBuilder> implements
          ApInfoOrBuilder {
      // Construct using ApInfo.newBuilder()
      private ApInfoBuilder() {
        super(DEFAULT_INSTANCE);
      }

      /**
       * Returns this for chaining; a null value throws NullPointerException from the instance
       * setter.
       */
      public ApInfoBuilder setSsid(String value) {
        copyOnWrite();
        instance.setSsid(value);
        return this;
      }

      public ApInfoBuilder setBssid(String value) {
        copyOnWrite();
        instance.setBssid(value);
        return this;
      }

      public ApInfoBuilder setCapabilities(String value) {
        copyOnWrite();
        instance.setCapabilities(value);
        return this;
      }

      public ApInfoBuilder setPassword(String value) {
        copyOnWrite();
        instance.setPassword(value);
        return this;
      }

      public ApInfoBuilder setCountry(String value) {
        copyOnWrite();
        instance.setCountry(value);
        return this;
      }

      public ApInfoBuilder setVendor(String value) {
        copyOnWrite();
        instance.setVendor(value);
        return this;
      }

      public ApInfoBuilder setModel(String value) {
        copyOnWrite();
        instance.setModel(value);
        return this;
      }

      public ApInfoBuilder setVersion(String value) {
        copyOnWrite();
        instance.setVersion(value);
        return this;
      }

      /**
       * Sets the channel to zero, which writeTo then leaves out.
       */
      public ApInfoBuilder clearChannel() {
        copyOnWrite();
        instance.clearChannel();
        return this;
      }

      public ApInfoBuilder clearSignalStrength() {
        copyOnWrite();
        instance.clearSignalStrength();
        return this;
      }
    }
  }
}
