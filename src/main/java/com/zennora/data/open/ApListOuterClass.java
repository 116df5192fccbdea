/*
 * Defines two protocol buffer lite messages: a list message with a group name, a repeated list of
 * summaries and a cursor string, and a summary message of five strings. Parsing starts at
 * ApListMessage.parseFrom, which runs the list's stream loop; each field 2 record is handed to the
 * parser from ApSummary.parser(), so parsing a list also creates that shared parser. Both types
 * size and write only non-default fields. Both use a frozen default instance, a lazily created
 * parser and a memoized size.
 */
package com.zennora.data.open;

import java.io.IOException;

public final class ApListOuterClass {
  public interface ApListMessageOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  /**
   * Strings default to empty and the entry list to the shared empty list; an empty list writes
   * nothing.
   */
  public  static final class ApListMessage extends
      com.google.protobuf.GeneratedMessageLite<
          ApListMessage, ApListMessage.ApListMessageBuilder> implements
      ApListMessageOrBuilder {
    /**
     * emptyProtobufList gives a shared list that cannot be modified, so the parse loop copies it
     * before adding the first entry.
     */
    private ApListMessage() {
      groupName_ = "";
      entries_ = emptyProtobufList();
      cursor_ = "";
    }
    /**
     * Changed only in VISIT, where a merge ORs in the other message's bits.
     */
    private int bitField0;
    public String groupName_;

    /**
     * Repeated field 2; entries keep their wire order, and each is written as its own
     * length-delimited record.
     */
    public com.google.protobuf.Internal.ProtobufList<ApSummary> entries_;

    public String cursor_;

    /**
     * Parses a complete message from bytes, starting from the default instance; malformed input
     * reaches the caller as InvalidProtocolBufferException.
     */
    public static ApListMessage parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return com.google.protobuf.GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ApListMessage();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // Freezes the entry list so a built or default message cannot gain or lose entries.
        case MAKE_IMMUTABLE: {
          entries_.makeImmutable();
          return null;
        }
        case NEW_BUILDER: {
          return new ApListMessageBuilder();
        }
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor
              visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg1;
          ApListMessage other = (ApListMessage) arg2;
          groupName_ = visitor.visitString(
              !groupName_.isEmpty(), groupName_,
              !other.groupName_.isEmpty(), other.groupName_);
          // In a merge, other's entries are appended after the current ones, so lists of 2 and 3
          // entries give 5, while a non-empty string in other replaces this one.
          entries_= visitor.visitList(entries_, other.entries_);
          cursor_ = visitor.visitString(
              !cursor_.isEmpty(), cursor_,
              !other.cursor_.isEmpty(), other.cursor_);
          // Presence bits are combined only for a real merge; any other visitor leaves them as
          // they are.
          if (visitor == com.google.protobuf.GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
              bitField0 |= other.bitField0;
          }
          return this;
        }
        case MERGE_FROM_STREAM: {
          com.google.protobuf.CodedInputStream input = (com.google.protobuf.CodedInputStream) arg1;
          // Passed on to readMessage so nested summaries are parsed with the same registry.
          com.google.protobuf.ExtensionRegistryLite extensionRegistry = (com.google.protobuf.ExtensionRegistryLite) arg2;
          boolean done = false;
          while (!done) {
            try {
              int tag = input.readTag();
              switch (tag) {
                case 0:
                  done = true;
                  break;
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  String s = input.readStringRequireUtf8();

                  groupName_ = s;
                  break;
                }
                case 18: {
                  // isModifiable() reports whether the list can be changed; the shared empty list and frozen
                  // lists cannot, so they are copied first.
                  if (!entries_.isModifiable()) {
                    entries_ = com.google.protobuf.GeneratedMessageLite.mutableCopy(entries_);
                  }
                  // readMessage reads a length prefix and parses that many bytes with the summary
                  // parser; a bad summary aborts the whole list parse.
                  entries_.add(
                      input.readMessage(ApSummary.parser(), extensionRegistry));
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  cursor_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Same wrapping as in the other message types: the partly filled list, with the
              // entries read so far, goes with the exception.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Also reached by falling through when the parse loop ends.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Same double-checked pattern as the other parsers: a volatile read first, then a
          // recheck under the class lock.
          if (PARSER == null) {    synchronized (ApListMessage.class) {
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
     * Entries are summed one at a time; each adds a tag byte, its length varint and its own size,
     * so a 10-byte summary adds 1 + 1 + 10 = 12.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!groupName_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, groupName_);
      }
      for (int i = 0; i < entries_.size(); i++) {
        size += com.google.protobuf.CodedOutputStream.computeMessageSize(2, (com.google.protobuf.MessageLite) entries_.get(i));
      }
      if (!cursor_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, cursor_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Must match getSerializedSize field for field: group name, then each entry in list order,
     * then the cursor.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
        throws IOException {
      if (!groupName_.isEmpty()) {
        output.writeString(1, groupName_);
      }
      for (int i = 0; i < entries_.size(); i++) {
        output.writeMessage(2, (com.google.protobuf.MessageLite) entries_.get(i));
      }
      if (!cursor_.isEmpty()) {
        output.writeString(3, cursor_);
      }
    }


    /**
     * Frozen in the static block, which also freezes its empty entry list.
     */
    private static final ApListMessage DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApListMessage();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<ApListMessage> PARSER;

    /**
     * Adds nothing to the base builder; it starts from the frozen default instance.
     */
    public  static final class ApListMessageBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ApListMessage, ApListMessageBuilder> implements
          ApListMessageOrBuilder {
      private ApListMessageBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }
  /**
   * Read-only view for the summary and its builder; it adds no accessors.
   */
  public interface ApSummaryOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {

  }
  /**
   * Five string fields numbered 1 to 5; empty strings count as absent and are not written.
   */
  public  static final class ApSummary extends
      com.google.protobuf.GeneratedMessageLite<
          ApSummary, ApSummary.ApSummaryBuilder> implements
      ApSummaryOrBuilder {
    /**
     * Every field starts as a non-null empty string, so the isEmpty() tests never see null.
     */
    private ApSummary() {
      title_ = "";
      url_ = "";
      author_ = "";
      description_ = "";
      date_ = "";
    }
    private String title_;

    public String url_;

    public String author_;

    public String description_;

    private String date_;

    /**
     * Returns the same lazily created parser as GET_PARSER; the list parse loop calls it once for
     * each nested entry.
     */
    public static com.google.protobuf.Parser<ApSummary> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    @Override
    protected final Object dynamicMethod(
        com.google.protobuf.GeneratedMessageLite.MethodToInvoke method,
        Object arg1, Object arg2) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new ApSummary();
        }
        case IS_INITIALIZED: {
          return DEFAULT_INSTANCE;
        }
        // All fields are immutable strings, so there is nothing extra to freeze.
        case MAKE_IMMUTABLE: {
          return null;
        }
        case NEW_BUILDER: {
          return new ApSummaryBuilder();
        }
        // A non-empty string in other replaces this one in a merge; an empty one leaves the
        // current value.
        case VISIT: {
          com.google.protobuf.GeneratedMessageLite.Visitor
              visitor = (com.google.protobuf.GeneratedMessageLite.Visitor) arg1;
          ApSummary other = (ApSummary) arg2;
          title_ = visitor.visitString(
              !title_.isEmpty(), title_,
              !other.title_.isEmpty(), other.title_);
          url_ = visitor.visitString(
              !url_.isEmpty(), url_,
              !other.url_.isEmpty(), other.url_);
          author_ = visitor.visitString(
              !author_.isEmpty(), author_,
              !other.author_.isEmpty(), other.author_);
          description_ = visitor.visitString(
              !description_.isEmpty(), description_,
              !other.description_.isEmpty(), other.description_);
          date_ = visitor.visitString(
              !date_.isEmpty(), date_,
              !other.date_.isEmpty(), other.date_);
          return this;
        }
        // Tags 10, 18, 26, 34 and 42 are fields 1 to 5, each length-delimited (field << 3 | 2).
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
                // Unknown tags are skipped and dropped; a group end reported by skipField stops
                // the loop.
                default: {
                  if (!input.skipField(tag)) {
                    done = true;
                  }
                  break;
                }
                case 10: {
                  String s = input.readStringRequireUtf8();

                  title_ = s;
                  break;
                }
                case 18: {
                  String s = input.readStringRequireUtf8();

                  url_ = s;
                  break;
                }
                case 26: {
                  String s = input.readStringRequireUtf8();

                  author_ = s;
                  break;
                }
                case 34: {
                  String s = input.readStringRequireUtf8();

                  description_ = s;
                  break;
                }
                case 42: {
                  String s = input.readStringRequireUtf8();

                  date_ = s;
                  break;
                }
              }
            } catch (com.google.protobuf.InvalidProtocolBufferException e) {
              // Attaches the partly filled summary so the failure can report how far parsing got.
              throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e) {
              throw new RuntimeException(
                  new com.google.protobuf.InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
            } finally {
            }
          }
        }
        // Reached by falling through once parsing finishes, so it returns the default instance.
        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          // Lazily creates the parser once under the class lock; the volatile field makes the
          // finished object visible to other threads.
          if (PARSER == null) {    synchronized (ApSummary.class) {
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
     * Memoized like the list's size; a summary with only a url of "abc" is 1 + 1 + 3 = 5 bytes.
     */
    @Override
    public final int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (!title_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(1, title_);
      }
      if (!url_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(2, url_);
      }
      if (!author_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(3, author_);
      }
      if (!description_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(4, description_);
      }
      if (!date_.isEmpty()) {
        size += com.google.protobuf.CodedOutputStream.computeStringSize(5, date_);
      }
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Uses the same skip tests and field order as getSerializedSize, so the written length equals
     * the memoized size.
     */
    @Override
    public final void writeTo(com.google.protobuf.CodedOutputStream output)
        throws IOException {
      if (!title_.isEmpty()) {
        output.writeString(1, title_);
      }
      if (!url_.isEmpty()) {
        output.writeString(2, url_);
      }
      if (!author_.isEmpty()) {
        output.writeString(3, author_);
      }
      if (!description_.isEmpty()) {
        output.writeString(4, description_);
      }
      if (!date_.isEmpty()) {
        output.writeString(5, date_);
      }
    }


    /**
     * Shared, frozen empty summary; builders and the parser start from it.
     */
    private static final ApSummary DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new ApSummary();
      DEFAULT_INSTANCE.makeImmutable();
    }

    private static volatile com.google.protobuf.Parser<ApSummary> PARSER;

    public  static final class ApSummaryBuilder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          ApSummary, ApSummaryBuilder> implements
          ApSummaryOrBuilder {
      /**
       * Starts from the frozen default; copyOnWrite in the base builder separates it before any
       * change.
       */
      private ApSummaryBuilder() {
        super(DEFAULT_INSTANCE);
      }
    }
  }
}
