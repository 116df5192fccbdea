/*
 * A protobuf-lite message with one string at field 1, and its builder. The protobuf runtime drives
 * creating, merging, parsing and the parser through dynamicMethod. getSerializedSize and writeTo
 * emit the field only when it is non-empty, so an empty string and an unset field look the same on
 * the wire. Builders start from the frozen DEFAULT_INSTANCE and copy before each set, so the
 * shared default never changes.
 */
package com.zennora.data.open;

import java.io.IOException;

/**
 * Holds the TextMessage carried as the body of one command in a request frame: a single string, field 1.
 */
public final class TextMessages {
  public interface TextMessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  /**
   * One text field, left off the wire when it is "".
   */
  public  static final class TextMessage extends
      com.google.protobuf.GeneratedMessageLite<
          TextMessage, TextMessage.TextMessageBuilder> implements
      TextMessageOrBuilder {
    private TextMessage() {
      text_ = "";
    }
    private String text_;
    private void setText(
        String value) {
      // Null is refused here, so every other method can call text_.isEmpty() without a check.
      if (value == null) {
    throw new NullPointerException();
  }
  
      text_ = value;
    }

    public static TextMessageBuilder newBuilder() {
      return (TextMessageBuilder) DEFAULT_INSTANCE.toBuilder();
    }

    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      // The runtime passes one operation code at a time; any code not handled here ends at the
      // UnsupportedOperationException below.
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new TextMessage();
        }
        case IS_INITIALIZED: {
          // Any non-null answer counts as initialized, and a lone string field has nothing
          // required to check.
          return DEFAULT_INSTANCE;
        }
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new TextMessageBuilder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor
              visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg1;
          TextMessage other = (TextMessage) arg2;
          // Each side counts as present only when its text is non-empty, so in a merge a non-empty
          // value from the other message replaces this one.
          text_ = visitor.visitString(
              !text_.isEmpty(), text_,
              !other.text_.isEmpty(), other.text_);
          return this;
        }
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
                default: {
                  // Unknown fields are skipped; skipField returns false on an end-group tag, which
                  // ends this message.
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                // Tag 10 is field 1 with wire type 2 (length-delimited), since (1 << 3) | 2 = 10;
                // if field 1 repeats, the last value wins.
                case 10: {
                  String s = input.readStringRequireUtf8();

                  text_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Parse errors leave as unchecked exceptions that carry the partly read message.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // The stream case has no return, so once its loop ends control falls into this case and
        // returns the default.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // The double check on the volatile PARSER makes only one parser across threads.
          if (PARSER == null) {    synchronized (TextMessage.class) {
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
      int size = memoizedSerializedSize;
      // -1 marks a size not yet computed, and the result is cached after the first call; for "hi"
      // it is 1 tag byte + 1 length byte + 2 = 4.
      if (size != -1) return size;

      size = 0;
      if (!text_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, text_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
        throws IOException {
      if (!text_.isEmpty()) {
        output.writeString(1, text_);
      }
    }


    private static final TextMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new TextMessage();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<TextMessage> PARSER;

    public  static final class TextMessageBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          TextMessage, TextMessageBuilder> implements
          TextMessageOrBuilder {
      private TextMessageBuilder() {
        super(DEFAULT_INSTANCE);
      }

      public TextMessageBuilder setText(String value) {
        // Copies the wrapped message first, so earlier built messages and the default stay
        // unchanged.
        copyOnWrite();
        instance.setText(value);
        return this;
      }
    }
  }
}
