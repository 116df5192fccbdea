/*
 * Defines DeviceInfo, a protobuf-lite message of 23 string fields that is filled through
 * DeviceInfoBuilder. newBuilder starts from the shared immutable default, and each builder setter
 * copies on write and fills one field. The message then writes itself with writeTo, sized ahead by
 * getSerializedSize. dynamicMethod answers the library's requests for new instances, builders,
 * merging, parsing and the default. Fields are never null, since the constructor starts them at ""
 * and each setter rejects null. Unknown fields met while parsing are skipped and not kept.
 */
package com.zennora.data.open;

import java.io.IOException;

/**
 * Holds the DeviceInfo message that opens each request frame: string fields numbered 1 to 23 on the
 * wire, each written only when it is not "".
 */
public final class DeviceMessages {
  /**
   * Declares no accessors, and DeviceInfo has no public getters either, so values set through the
   * builder can only be read back by serializing the message.
   */
  public interface DeviceInfoOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  /**
   * The app and device description; every field is a string.
   */
  public  static final class DeviceInfo extends
      com.google.protobuf.GeneratedMessageLite<
          DeviceInfo, DeviceInfo.DeviceInfoBuilder> implements
      DeviceInfoOrBuilder {
    /**
     * Starts all 23 fields at "", so the isEmpty checks in getSerializedSize, writeTo and the
     * VISIT merge never meet null.
     */
    private DeviceInfo() {
      appType_ = "";
      appId_ = "";
      country_ = "";
      region_ = "";
      bssid_ = "";
      deviceId_ = "";
      imsi_ = "";
      macAddress_ = "";
      osVersion_ = "";
      model_ = "";
      androidId_ = "";
      serial_ = "";
      networkType_ = "";
      operator_ = "";
      sdkVersion_ = "";
      os_ = "";
      sdkKey_ = "";
      language_ = "";
      timestamp_ = "";
      network_ = "";
      carrier_ = "";
      display_ = "";
      locale_ = "";
    }
    private String appType_;
    /**
     * Rejects null with NullPointerException instead of storing it. Every setter below follows the
     * same rule, so a null value, such as an unknown AppInfo field, has to become "" before it
     * reaches the builder.
     */
    private void setAppType(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      appType_ = value;
    }

    private String appId_;
    private void setAppId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      appId_ = value;
    }

    private String country_;
    private void setCountry(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      country_ = value;
    }

    private String region_;
    private void setRegion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      region_ = value;
    }

    private String bssid_;
    private void setBssid(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      bssid_ = value;
    }

    private String deviceId_;
    private void setDeviceId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      deviceId_ = value;
    }

    /**
     * Field 7, tag 58. Like androidId_, serial_, operator_ and timestamp_, it has no counterpart
     * in AppInfo, so unless something sets it, it stays "" and is left off the wire.
     */
    private String imsi_;
    private void setImsi(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      imsi_ = value;
    }

    private String macAddress_;
    private void setMacAddress(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      macAddress_ = value;
    }

    private String osVersion_;
    private void setOsVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      osVersion_ = value;
    }

    private String model_;
    private void setModel(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      model_ = value;
    }

    private String androidId_;
    private void setAndroidId(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      androidId_ = value;
    }

    private String serial_;
    private void setSerial(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      serial_ = value;
    }

    private String networkType_;
    private void setNetworkType(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      networkType_ = value;
    }

    private String operator_;
    private void setOperator(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      operator_ = value;
    }

    /**
     * A string on the wire, while AppInfo holds sdkVersion as an int, so the number must be turned
     * into text before setSdkVersion.
     */
    private String sdkVersion_;
    private void setSdkVersion(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      sdkVersion_ = value;
    }

    private String os_;
    private void setOs(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      os_ = value;
    }

    private String sdkKey_;
    private void setSdkKey(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      sdkKey_ = value;
    }

    private String language_;
    private void setLanguage(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      language_ = value;
    }

    /**
     * Field 19, tag 154. A time held as text, so whoever sets it decides its format and unit.
     */
    private String timestamp_;
    private void setTimestamp(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      timestamp_ = value;
    }

    private String network_;
    private void setNetwork(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      network_ = value;
    }

    private String carrier_;
    private void setCarrier(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      carrier_ = value;
    }

    private String display_;
    private void setDisplay(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      display_ = value;
    }

    private String locale_;
    private void setLocale(
        String value) {
      if (value == null) {
    throw new NullPointerException();
  }
  
      locale_ = value;
    }

    /**
     * Goes through toBuilder on the default instance, which asks dynamicMethod for NEW_BUILDER.
     * The builder then works on its own fresh DeviceInfo, so the shared default is not touched.
     */
    public static DeviceInfoBuilder newBuilder() {
      return (DeviceInfoBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Single entry point the protobuf-lite runtime calls for each thing a message must do. The
     * switch picks the work by MethodToInvoke, and a value with no case ends in
     * UnsupportedOperationException.
     */
    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        // Returns a fresh, writable DeviceInfo with every field at "", for a builder or parser
        // that needs its own instance.
        case NEW_MUTABLE_INSTANCE: {
          return new DeviceInfo();
        }
        // No field is required, so there is nothing to check, and the answer is always the
        // non-null default instance.
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Strings cannot change, and there are no lists or maps to freeze, so there is no work
        // here.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new DeviceInfoBuilder();
        }
        // Walks the 23 fields pairwise with another message; the visitor decides each outcome, and
        // each result is stored back. For a merge, a non-empty value in other replaces this one,
        // and an empty one leaves this field as it was, so merging cannot clear a field.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor
              visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg1;
          DeviceInfo other = (DeviceInfo) arg2;
          // For example, merging an appType_ of "x" with an other whose appType_ is "" keeps "x",
          // while an other holding "y" gives "y".
          appType_ = visitor.visitString(
              !appType_.isEmpty(), appType_,
              !other.appType_.isEmpty(), other.appType_);
          appId_ = visitor.visitString(
              !appId_.isEmpty(), appId_,
              !other.appId_.isEmpty(), other.appId_);
          country_ = visitor.visitString(
              !country_.isEmpty(), country_,
              !other.country_.isEmpty(), other.country_);
          region_ = visitor.visitString(
              !region_.isEmpty(), region_,
              !other.region_.isEmpty(), other.region_);
          bssid_ = visitor.visitString(
              !bssid_.isEmpty(), bssid_,
              !other.bssid_.isEmpty(), other.bssid_);
          deviceId_ = visitor.visitString(
              !deviceId_.isEmpty(), deviceId_,
              !other.deviceId_.isEmpty(), other.deviceId_);
          imsi_ = visitor.visitString(
              !imsi_.isEmpty(), imsi_,
              !other.imsi_.isEmpty(), other.imsi_);
          macAddress_ = visitor.visitString(
              !macAddress_.isEmpty(), macAddress_,
              !other.macAddress_.isEmpty(), other.macAddress_);
          osVersion_ = visitor.visitString(
              !osVersion_.isEmpty(), osVersion_,
              !other.osVersion_.isEmpty(), other.osVersion_);
          model_ = visitor.visitString(
              !model_.isEmpty(), model_,
              !other.model_.isEmpty(), other.model_);
          androidId_ = visitor.visitString(
              !androidId_.isEmpty(), androidId_,
              !other.androidId_.isEmpty(), other.androidId_);
          serial_ = visitor.visitString(
              !serial_.isEmpty(), serial_,
              !other.serial_.isEmpty(), other.serial_);
          networkType_ = visitor.visitString(
              !networkType_.isEmpty(), networkType_,
              !other.networkType_.isEmpty(), other.networkType_);
          operator_ = visitor.visitString(
              !operator_.isEmpty(), operator_,
              !other.operator_.isEmpty(), other.operator_);
          sdkVersion_ = visitor.visitString(
              !sdkVersion_.isEmpty(), sdkVersion_,
              !other.sdkVersion_.isEmpty(), other.sdkVersion_);
          os_ = visitor.visitString(
              !os_.isEmpty(), os_,
              !other.os_.isEmpty(), other.os_);
          sdkKey_ = visitor.visitString(
              !sdkKey_.isEmpty(), sdkKey_,
              !other.sdkKey_.isEmpty(), other.sdkKey_);
          language_ = visitor.visitString(
              !language_.isEmpty(), language_,
              !other.language_.isEmpty(), other.language_);
          timestamp_ = visitor.visitString(
              !timestamp_.isEmpty(), timestamp_,
              !other.timestamp_.isEmpty(), other.timestamp_);
          network_ = visitor.visitString(
              !network_.isEmpty(), network_,
              !other.network_.isEmpty(), other.network_);
          carrier_ = visitor.visitString(
              !carrier_.isEmpty(), carrier_,
              !other.carrier_.isEmpty(), other.carrier_);
          display_ = visitor.visitString(
              !display_.isEmpty(), display_,
              !other.display_.isEmpty(), other.display_);
          locale_ = visitor.visitString(
              !locale_.isEmpty(), locale_,
              !other.locale_.isEmpty(), other.locale_);
          return this;
        }
        // Reads tag after tag until the stream ends, storing each known string field and skipping
        // the rest. A field that appears twice keeps the last value read.
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg1;
          boolean done = false;
          while (!done) {
            try {
              // A tag of 0 means the end of the input.
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  // skipField returns false on an end-group tag, which also ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // A tag is the field number shifted left by three, ORed with wire type 2 for
                // length-delimited data. Field 1 gives 1*8+2 = 10, field 2 gives 18, and so on in
                // steps of 8.
                case 10: {
                  // Fails with InvalidProtocolBufferException when the bytes are not valid UTF-8.
                  String s = input.readStringRequireUtf8();

                  appType_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  appId_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  country_ = s;
                  break;
                }
                case 34: {
                  String s = input.readStringRequireUtf8();

                  region_ = s;
                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  bssid_ = s;
                  break;
                }
                case 50: {
                  String s = input.readStringRequireUtf8();

                  deviceId_ = s;
                  break;
                }
                case 58: {
                  String s = input.readStringRequireUtf8();

                  imsi_ = s;
                  break;
                }
                case 66: {
                  String s = input.readStringRequireUtf8();

                  macAddress_ = s;
                  break;
                }
                case 74: {
                  String s = input.readStringRequireUtf8();

                  osVersion_ = s;
                  break;
                }
                case 82: {
                  String s = input.readStringRequireUtf8();

                  model_ = s;
                  break;
                }
                case 90: {
                  String s = input.readStringRequireUtf8();

                  androidId_ = s;
                  break;
                }
                case 98: {
                  String s = input.readStringRequireUtf8();

                  serial_ = s;
                  break;
                }
                case 106: {
                  String s = input.readStringRequireUtf8();

                  networkType_ = s;
                  break;
                }
                case 114: {
                  String s = input.readStringRequireUtf8();

                  operator_ = s;
                  break;
                }
                case 122: {
                  String s = input.readStringRequireUtf8();

                  sdkVersion_ = s;
                  break;
                }
                // Field 16 gives 16*8+2 = 130, the first tag above 127, so from here on each tag
                // takes two bytes on the wire.
                case 130: {
                  String s = input.readStringRequireUtf8();

                  os_ = s;
                  break;
                }
                case 138: {
                  String s = input.readStringRequireUtf8();

                  sdkKey_ = s;
                  break;
                }
                case 146: {
                  String s = input.readStringRequireUtf8();

                  language_ = s;
                  break;
                }
                case 154: {
                  String s = input.readStringRequireUtf8();

                  timestamp_ = s;
                  break;
                }
                case 162: {
                  String s = input.readStringRequireUtf8();

                  network_ = s;
                  break;
                }
                case 170: {
                  String s = input.readStringRequireUtf8();

                  carrier_ = s;
                  break;
                }
                case 178: {
                  String s = input.readStringRequireUtf8();

                  display_ = s;
                  break;
                }
                // Field 23, the last: 23*8+2 = 186.
                case 186: {
                  String s = input.readStringRequireUtf8();

                  locale_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Parse errors leave as unchecked exceptions that carry the fields read so far as
              // the unfinished message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              // Other I/O failures are first turned into InvalidProtocolBufferException with the
              // same message, so callers see one exception type.
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // The stream case has no return after its loop, so control falls through to here and
        // returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Creates the parser once under the class lock. The second null check stops two threads
          // that both saw null from building two parsers, and PARSER being volatile makes the
          // published parser visible to every thread.
          if (PARSER == null) {    synchronized (DeviceInfo.class) {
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

    @Override
    public final int getSerializedSize() {
      // -1 marks a size not yet computed; any other value is the cached result of an earlier call.
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      // Each set field costs its tag, a length varint and its UTF-8 bytes, so an appType_ of "ab"
      // adds 1 + 1 + 2 = 4 bytes.
      if (!appType_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, appType_);
      }
      if (!appId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, appId_);
      }
      if (!country_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, country_);
      }
      if (!region_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, region_);
      }
      if (!bssid_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, bssid_);
      }
      if (!deviceId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(6, deviceId_);
      }
      if (!imsi_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(7, imsi_);
      }
      if (!macAddress_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(8, macAddress_);
      }
      if (!osVersion_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(9, osVersion_);
      }
      if (!model_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(10, model_);
      }
      if (!androidId_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(11, androidId_);
      }
      if (!serial_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(12, serial_);
      }
      if (!networkType_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(13, networkType_);
      }
      if (!operator_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(14, operator_);
      }
      if (!sdkVersion_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(15, sdkVersion_);
      }
      // From field 16 on, the tag takes two bytes, so an os_ of "ab" adds 2 + 1 + 2 = 5.
      if (!os_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(16, os_);
      }
      if (!sdkKey_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(17, sdkKey_);
      }
      if (!language_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(18, language_);
      }
      if (!timestamp_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(19, timestamp_);
      }
      if (!network_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(20, network_);
      }
      if (!carrier_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(21, carrier_);
      }
      if (!display_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(22, display_);
      }
      if (!locale_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(23, locale_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
        throws IOException {
      // Writes fields in ascending number with the same emptiness tests as getSerializedSize. The
      // two must stay in step, or the bytes written will not match the size computed ahead.
      if (!appType_.isEmpty()) {
        output.writeString(1, appType_);
      }
      if (!appId_.isEmpty()) {
        output.writeString(2, appId_);
      }
      if (!country_.isEmpty()) {
        output.writeString(3, country_);
      }
      if (!region_.isEmpty()) {
        output.writeString(4, region_);
      }
      if (!bssid_.isEmpty()) {
        output.writeString(5, bssid_);
      }
      if (!deviceId_.isEmpty()) {
        output.writeString(6, deviceId_);
      }
      if (!imsi_.isEmpty()) {
        output.writeString(7, imsi_);
      }
      if (!macAddress_.isEmpty()) {
        output.writeString(8, macAddress_);
      }
      if (!osVersion_.isEmpty()) {
        output.writeString(9, osVersion_);
      }
      if (!model_.isEmpty()) {
        output.writeString(10, model_);
      }
      if (!androidId_.isEmpty()) {
        output.writeString(11, androidId_);
      }
      if (!serial_.isEmpty()) {
        output.writeString(12, serial_);
      }
      if (!networkType_.isEmpty()) {
        output.writeString(13, networkType_);
      }
      if (!operator_.isEmpty()) {
        output.writeString(14, operator_);
      }
      if (!sdkVersion_.isEmpty()) {
        output.writeString(15, sdkVersion_);
      }
      if (!os_.isEmpty()) {
        output.writeString(16, os_);
      }
      if (!sdkKey_.isEmpty()) {
        output.writeString(17, sdkKey_);
      }
      if (!language_.isEmpty()) {
        output.writeString(18, language_);
      }
      if (!timestamp_.isEmpty()) {
        output.writeString(19, timestamp_);
      }
      if (!network_.isEmpty()) {
        output.writeString(20, network_);
      }
      if (!carrier_.isEmpty()) {
        output.writeString(21, carrier_);
      }
      if (!display_.isEmpty()) {
        output.writeString(22, display_);
      }
      if (!locale_.isEmpty()) {
        output.writeString(23, locale_);
      }
    }


    /**
     * The shared instance with every field at "", frozen in the static block. newBuilder, the
     * builder constructor and several dynamicMethod cases return it or start from it, so it must
     * never change.
     */
    private static final DeviceInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DeviceInfo();
      DEFAULT_INSTANCE.makeImmutable();
    }

    /**
     * Built lazily in the GET_PARSER case.
     */
    private static volatile com.google.protobuf.Parser<DeviceInfo> PARSER;

    /**
     * Each setter fills one field on the builder's own instance and returns the builder, so calls
     * can be chained.
     */
    public  static final class DeviceInfoBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DeviceInfo, DeviceInfoBuilder> implements
          DeviceInfoOrBuilder {
      /**
       * The base builder takes a fresh mutable instance derived from the default rather than
       * editing the default itself.
       */
      private DeviceInfoBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public DeviceInfoBuilder setAppType(String value) {
        // If this builder has already produced a message, copyOnWrite first copies the instance,
        // so a built DeviceInfo keeps its values after it is handed out.
        copyOnWrite();
        instance.setAppType(value);
        return this;
      }

      public DeviceInfoBuilder setAppId(String value) {
        copyOnWrite();
        instance.setAppId(value);
        return this;
      }

      public DeviceInfoBuilder setCountry(String value) {
        copyOnWrite();
        instance.setCountry(value);
        return this;
      }

      public DeviceInfoBuilder setRegion(String value) {
        copyOnWrite();
        instance.setRegion(value);
        return this;
      }

      public DeviceInfoBuilder setBssid(String value) {
        copyOnWrite();
        instance.setBssid(value);
        return this;
      }

      public DeviceInfoBuilder setDeviceId(String value) {
        copyOnWrite();
        instance.setDeviceId(value);
        return this;
      }

      public DeviceInfoBuilder setImsi(String value) {
        copyOnWrite();
        instance.setImsi(value);
        return this;
      }

      public DeviceInfoBuilder setMacAddress(String value) {
        copyOnWrite();
        instance.setMacAddress(value);
        return this;
      }

      public DeviceInfoBuilder setOsVersion(String value) {
        copyOnWrite();
        instance.setOsVersion(value);
        return this;
      }

      public DeviceInfoBuilder setModel(String value) {
        copyOnWrite();
        instance.setModel(value);
        return this;
      }

      public DeviceInfoBuilder setAndroidId(String value) {
        copyOnWrite();
        instance.setAndroidId(value);
        return this;
      }

      public DeviceInfoBuilder setSerial(String value) {
        copyOnWrite();
        instance.setSerial(value);
        return this;
      }

      public DeviceInfoBuilder setNetworkType(String value) {
        copyOnWrite();
        instance.setNetworkType(value);
        return this;
      }

      public DeviceInfoBuilder setOperator(String value) {
        copyOnWrite();
        instance.setOperator(value);
        return this;
      }

      public DeviceInfoBuilder setSdkVersion(String value) {
        copyOnWrite();
        instance.setSdkVersion(value);
        return this;
      }

      public DeviceInfoBuilder setOs(String value) {
        copyOnWrite();
        instance.setOs(value);
        return this;
      }

      public DeviceInfoBuilder setSdkKey(String value) {
        copyOnWrite();
        instance.setSdkKey(value);
        return this;
      }

      public DeviceInfoBuilder setLanguage(String value) {
        copyOnWrite();
        instance.setLanguage(value);
        return this;
      }

      public DeviceInfoBuilder setTimestamp(String value) {
        copyOnWrite();
        instance.setTimestamp(value);
        return this;
      }

      public DeviceInfoBuilder setNetwork(String value) {
        copyOnWrite();
        instance.setNetwork(value);
        return this;
      }

      public DeviceInfoBuilder setCarrier(String value) {
        copyOnWrite();
        instance.setCarrier(value);
        return this;
      }

      public DeviceInfoBuilder setDisplay(String value) {
        copyOnWrite();
        instance.setDisplay(value);
        return this;
      }

      public DeviceInfoBuilder setLocale(String value) {
        copyOnWrite();
        instance.setLocale(value);
        return this;
      }
    }
  }
}
