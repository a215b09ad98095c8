package com.ixriza.ctk.report.vo;

import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.SingleFieldBuilderV3;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SDKRequestData {
   private static Descriptors.FileDescriptor descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(new String[]{"\n\u0014SDKRequestData.proto\u0012\u0017com.onemt.ctk.report.vo\"\u00de\u0001\n\u000eSDKRequestBody\u0012\u000e\n\u0006app_id\u0018\u0001 \u0001(\t\u0012\u0010\n\bbundleid\u0018\u0002 \u0001(\t\u0012\u0010\n\bdeviceid\u0018\u0003 \u0001(\t\u0012\u0010\n\bplatform\u0018\u0004 \u0001(\t\u0012\n\n\u0002ts\u0018\u0005 \u0001(\u0003\u0012\u0011\n\tsign_type\u0018\u0006 \u0001(\t\u0012\f\n\u0004sign\u0018\u0007 \u0001(\t\u0012\u000f\n\u0007channel\u0018\b \u0001(\t\u00129\n\u0006params\u0018\t \u0001(\u000b2).com.onemt.ctk.report.vo.SDKRequestParams\u0012\r\n\u0005nonce\u0018\n \u0001(\t\"l\n\u0010SDKRequestParams\u0012\u0010\n\bmax_size\u0018\u0001 \u0001(\u0005\u00126\n\u0007loglist\u0018\u0002 \u0003(\u000b2%.com.onemt.ctk.report.vo.SDKEventBody\u0012\u000e\n\u0006remain\u0018\u0003 \u0001(\u0005\"\u00cf\u0001\n\fSDKEventBody\u0012\f\n\u0004what\u0018\u0001 \u0001(\t\u0012\f\n\u0004when\u0018\u0002 \u0001(\u0003\u0012\n\n\u0002tt\u0018\u0003 \u0001(\u0003\u0012\u000b\n\u0003cxt\u0018\u0004 \u0001(\t\u0012\u0012\n\nsession_id\u0018\u0005 \u0001(\t\u0012\r\n\u0005where\u0018\u0006 \u0001(\t\u0012\u0010\n\bbiz_type\u0018\u0007 \u0001(\t\u0012.\n\u0004whom\u0018\b \u0001(\u000b2 .com.onemt.ctk.report.vo.SDKWhom\u0012\u0010\n\btrace_id\u0018\t \u0001(\t\u0012\u0013\n\u000breport_type\u0018\n \u0001(\t\"\u0094\u0002\n\u0007SDKWhom\u0012\u0013\n\u000bsdk_version\u0018\u0001 \u0001(\t\u0012\u0013\n\u000bapp_version\u0018\u0002 \u0001(\t\u0012\u0014\n\fgame_version\u0018\u0003 \u0001(\t\u0012\f\n\u0004ltid\u0018\u0004 \u0001(\t\u0012\u0011\n\tregion_id\u0018\u0005 \u0001(\t\u0012\u000b\n\u0003kid\u0018\u0006 \u0001(\t\u0012\u000b\n\u0003uid\u0018\u0007 \u0001(\t\u0012\u0013\n\u000bdevice_lang\u0018\b \u0001(\t\u0012\u0011\n\tgame_lang\u0018\t \u0001(\t\u0012\r\n\u0005model\u0018\n \u0001(\t\u0012\u0011\n\tosversion\u0018\u000b \u0001(\t\u0012\u0011\n\ttime_zone\u0018\f \u0001(\t\u0012\u000e\n\u0006roleid\u0018\r \u0001(\t\u0012\u0012\n\nmp_version\u0018\u000e \u0001(\t\u0012\r\n\u0005mp_id\u0018\u000f \u0001(\tB\u0006\u00a2\u0002\u0003OMTb\u0006proto3"},
         new Descriptors.FileDescriptor[0]);
   private static final Descriptors.Descriptor internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_descriptor = getDescriptor().getMessageTypes().get(0);
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_fieldAccessorTable;
   private static final Descriptors.Descriptor internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_descriptor;
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_fieldAccessorTable;
   private static final Descriptors.Descriptor internal_static_com_ixriza_ctk_report_vo_SDKEventBody_descriptor;
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ixriza_ctk_report_vo_SDKEventBody_fieldAccessorTable;
   private static final Descriptors.Descriptor internal_static_com_ixriza_ctk_report_vo_SDKWhom_descriptor;
   private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ixriza_ctk_report_vo_SDKWhom_fieldAccessorTable;

   // Bind each message type of the embedded schema to its descriptor and field accessor table.
   static {
      internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_descriptor,
            new String[]{"AppId", "Bundleid", "Deviceid", "Platform", "Ts", "SignType", "Sign", "Channel", "Params", "Nonce"});
      internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_descriptor = getDescriptor().getMessageTypes().get(1);
      internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_descriptor,
            new String[]{"MaxSize", "Loglist", "Remain"});
      internal_static_com_ixriza_ctk_report_vo_SDKEventBody_descriptor = getDescriptor().getMessageTypes().get(2);
      internal_static_com_ixriza_ctk_report_vo_SDKEventBody_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ixriza_ctk_report_vo_SDKEventBody_descriptor,
            new String[]{"What", "When", "Tt", "Cxt", "SessionId", "Where", "BizType", "Whom", "TraceId", "ReportType"});
      internal_static_com_ixriza_ctk_report_vo_SDKWhom_descriptor = getDescriptor().getMessageTypes().get(3);
      internal_static_com_ixriza_ctk_report_vo_SDKWhom_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ixriza_ctk_report_vo_SDKWhom_descriptor,
            new String[]{"SdkVersion", "AppVersion", "GameVersion", "Ltid", "RegionId", "Kid", "Uid", "DeviceLang", "GameLang", "Model", "Osversion", "TimeZone", "Roleid", "MpVersion", "MpId"});
   }

   private SDKRequestData() {
   }

   public static Descriptors.FileDescriptor getDescriptor() {
      return descriptor;
   }

   public static void registerAllExtensions(ExtensionRegistryLite registry) {
   }

   public static void registerAllExtensions(ExtensionRegistry registry) {
      registerAllExtensions((ExtensionRegistryLite) registry);
   }

   public interface SDKRequestBodyOrBuilder extends MessageOrBuilder {
      String getAppId();

      ByteString getAppIdBytes();

      String getBundleid();

      ByteString getBundleidBytes();

      String getDeviceid();

      ByteString getDeviceidBytes();

      String getPlatform();

      ByteString getPlatformBytes();

      long getTs();

      String getSignType();

      ByteString getSignTypeBytes();

      String getSign();

      ByteString getSignBytes();

      String getChannel();

      ByteString getChannelBytes();

      boolean hasParams();

      SDKRequestParams getParams();

      SDKRequestParamsOrBuilder getParamsOrBuilder();

      String getNonce();

      ByteString getNonceBytes();
   }

   public static final class SDKRequestBody extends GeneratedMessageV3 implements SDKRequestBodyOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int APP_ID_FIELD_NUMBER = 1;
      private volatile Object appId_;
      public static final int BUNDLEID_FIELD_NUMBER = 2;
      private volatile Object bundleid_;
      public static final int DEVICEID_FIELD_NUMBER = 3;
      private volatile Object deviceid_;
      public static final int PLATFORM_FIELD_NUMBER = 4;
      private volatile Object platform_;
      public static final int TS_FIELD_NUMBER = 5;
      private long ts_;
      public static final int SIGN_TYPE_FIELD_NUMBER = 6;
      private volatile Object signType_;
      public static final int SIGN_FIELD_NUMBER = 7;
      private volatile Object sign_;
      public static final int CHANNEL_FIELD_NUMBER = 8;
      private volatile Object channel_;
      public static final int PARAMS_FIELD_NUMBER = 9;
      private SDKRequestParams params_;
      public static final int NONCE_FIELD_NUMBER = 10;
      private volatile Object nonce_;
      private byte memoizedIsInitialized;
      private static final SDKRequestData.SDKRequestBody DEFAULT_INSTANCE = new SDKRequestData.SDKRequestBody();
      private static final Parser<SDKRequestData.SDKRequestBody> PARSER = new AbstractParser<SDKRequestData.SDKRequestBody>() {
         public SDKRequestData.SDKRequestBody parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            SDKRequestData.SDKRequestBody.Builder builder = SDKRequestData.SDKRequestBody.newBuilder();

            try {
               builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
               throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
         }
      };

      private SDKRequestBody(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private SDKRequestBody() {
         this.memoizedIsInitialized = -1;
         this.appId_ = "";
         this.bundleid_ = "";
         this.deviceid_ = "";
         this.platform_ = "";
         this.signType_ = "";
         this.sign_ = "";
         this.channel_ = "";
         this.nonce_ = "";
      }

      protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
         return new SDKRequestData.SDKRequestBody();
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKRequestBody.class, SDKRequestData.SDKRequestBody.Builder.class);
      }

      public String getAppId() {
         Object ref = this.appId_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.appId_ = s;
            return s;
         }
      }

      public ByteString getAppIdBytes() {
         Object ref = this.appId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.appId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getBundleid() {
         Object ref = this.bundleid_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.bundleid_ = s;
            return s;
         }
      }

      public ByteString getBundleidBytes() {
         Object ref = this.bundleid_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.bundleid_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getDeviceid() {
         Object ref = this.deviceid_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.deviceid_ = s;
            return s;
         }
      }

      public ByteString getDeviceidBytes() {
         Object ref = this.deviceid_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.deviceid_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getPlatform() {
         Object ref = this.platform_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.platform_ = s;
            return s;
         }
      }

      public ByteString getPlatformBytes() {
         Object ref = this.platform_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.platform_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public long getTs() {
         return this.ts_;
      }

      public String getSignType() {
         Object ref = this.signType_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.signType_ = s;
            return s;
         }
      }

      public ByteString getSignTypeBytes() {
         Object ref = this.signType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.signType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getSign() {
         Object ref = this.sign_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.sign_ = s;
            return s;
         }
      }

      public ByteString getSignBytes() {
         Object ref = this.sign_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.sign_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getChannel() {
         Object ref = this.channel_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.channel_ = s;
            return s;
         }
      }

      public ByteString getChannelBytes() {
         Object ref = this.channel_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.channel_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasParams() {
         return this.params_ != null;
      }

      public SDKRequestParams getParams() {
         return this.params_ == null ? SDKRequestParams.getDefaultInstance() : this.params_;
      }

      public SDKRequestParamsOrBuilder getParamsOrBuilder() {
         return this.getParams();
      }

      public String getNonce() {
         Object ref = this.nonce_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.nonce_ = s;
            return s;
         }
      }

      public ByteString getNonceBytes() {
         Object ref = this.nonce_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.nonce_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public void writeTo(CodedOutputStream output) throws IOException {
         if (!GeneratedMessageV3.isStringEmpty(this.appId_)) {
            GeneratedMessageV3.writeString(output, 1, this.appId_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.bundleid_)) {
            GeneratedMessageV3.writeString(output, 2, this.bundleid_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.deviceid_)) {
            GeneratedMessageV3.writeString(output, 3, this.deviceid_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.platform_)) {
            GeneratedMessageV3.writeString(output, 4, this.platform_);
         }

         if (this.ts_ != 0L) {
            output.writeInt64(5, this.ts_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.signType_)) {
            GeneratedMessageV3.writeString(output, 6, this.signType_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.sign_)) {
            GeneratedMessageV3.writeString(output, 7, this.sign_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.channel_)) {
            GeneratedMessageV3.writeString(output, 8, this.channel_);
         }

         if (this.params_ != null) {
            output.writeMessage(9, this.getParams());
         }

         if (!GeneratedMessageV3.isStringEmpty(this.nonce_)) {
            GeneratedMessageV3.writeString(output, 10, this.nonce_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.appId_)) {
               size += GeneratedMessageV3.computeStringSize(1, this.appId_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.bundleid_)) {
               size += GeneratedMessageV3.computeStringSize(2, this.bundleid_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.deviceid_)) {
               size += GeneratedMessageV3.computeStringSize(3, this.deviceid_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.platform_)) {
               size += GeneratedMessageV3.computeStringSize(4, this.platform_);
            }

            if (this.ts_ != 0L) {
               size += CodedOutputStream.computeInt64Size(5, this.ts_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.signType_)) {
               size += GeneratedMessageV3.computeStringSize(6, this.signType_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.sign_)) {
               size += GeneratedMessageV3.computeStringSize(7, this.sign_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.channel_)) {
               size += GeneratedMessageV3.computeStringSize(8, this.channel_);
            }

            if (this.params_ != null) {
               size += CodedOutputStream.computeMessageSize(9, this.getParams());
            }

            if (!GeneratedMessageV3.isStringEmpty(this.nonce_)) {
               size += GeneratedMessageV3.computeStringSize(10, this.nonce_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof SDKRequestData.SDKRequestBody)) {
            return super.equals(obj);
         } else {
            SDKRequestData.SDKRequestBody other = (SDKRequestData.SDKRequestBody)obj;
            boolean result = true;
            result = result && this.getAppId().equals(other.getAppId());
            result = result && this.getBundleid().equals(other.getBundleid());
            result = result && this.getDeviceid().equals(other.getDeviceid());
            result = result && this.getPlatform().equals(other.getPlatform());
            result = result && this.getTs() == other.getTs();
            result = result && this.getSignType().equals(other.getSignType());
            result = result && this.getSign().equals(other.getSign());
            result = result && this.getChannel().equals(other.getChannel());
            result = result && this.hasParams() == other.hasParams();
            if (this.hasParams()) {
               result = result && this.getParams().equals(other.getParams());
            }

            result = result && this.getNonce().equals(other.getNonce());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getAppId().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getBundleid().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getDeviceid().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getPlatform().hashCode();
            hash = 37 * hash + 5;
            hash = 53 * hash + Internal.hashLong(this.getTs());
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getSignType().hashCode();
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getSign().hashCode();
            hash = 37 * hash + 8;
            hash = 53 * hash + this.getChannel().hashCode();
            if (this.hasParams()) {
               hash = 37 * hash + 9;
               hash = 53 * hash + this.getParams().hashCode();
            }

            hash = 37 * hash + 10;
            hash = 53 * hash + this.getNonce().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static SDKRequestData.SDKRequestBody parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestBody)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestBody)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestBody)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestBody)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestBody)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestBody)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKRequestBody)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKRequestBody)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestBody parseDelimitedFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKRequestBody)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKRequestBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKRequestBody)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(CodedInputStream input) throws IOException {
         return (SDKRequestData.SDKRequestBody)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKRequestBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKRequestBody)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public SDKRequestData.SDKRequestBody.Builder newBuilderForType() {
         return newBuilder();
      }

      public static SDKRequestData.SDKRequestBody.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static SDKRequestData.SDKRequestBody.Builder newBuilder(SDKRequestData.SDKRequestBody prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public SDKRequestData.SDKRequestBody.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new SDKRequestData.SDKRequestBody.Builder() : (new SDKRequestData.SDKRequestBody.Builder()).mergeFrom(this);
      }

      protected SDKRequestData.SDKRequestBody.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         SDKRequestData.SDKRequestBody.Builder builder = new SDKRequestData.SDKRequestBody.Builder(parent);
         return builder;
      }

      public static SDKRequestData.SDKRequestBody getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<SDKRequestData.SDKRequestBody> parser() {
         return PARSER;
      }

      public Parser<SDKRequestData.SDKRequestBody> getParserForType() {
         return PARSER;
      }

      public SDKRequestData.SDKRequestBody getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<SDKRequestData.SDKRequestBody.Builder> implements SDKRequestData.SDKRequestBodyOrBuilder {
         private Object appId_;
         private Object bundleid_;
         private Object deviceid_;
         private Object platform_;
         private long ts_;
         private Object signType_;
         private Object sign_;
         private Object channel_;
         private SDKRequestParams params_;
         private SingleFieldBuilderV3<SDKRequestParams, SDKRequestParams.Builder, SDKRequestParamsOrBuilder> paramsBuilder_;
         private Object nonce_;

         public static final Descriptors.Descriptor getDescriptor() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKRequestBody.class, SDKRequestData.SDKRequestBody.Builder.class);
         }

         private Builder() {
            this.appId_ = "";
            this.bundleid_ = "";
            this.deviceid_ = "";
            this.platform_ = "";
            this.signType_ = "";
            this.sign_ = "";
            this.channel_ = "";
            this.nonce_ = "";
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.appId_ = "";
            this.bundleid_ = "";
            this.deviceid_ = "";
            this.platform_ = "";
            this.signType_ = "";
            this.sign_ = "";
            this.channel_ = "";
            this.nonce_ = "";
         }

         public SDKRequestData.SDKRequestBody.Builder clear() {
            super.clear();
            this.appId_ = "";
            this.bundleid_ = "";
            this.deviceid_ = "";
            this.platform_ = "";
            this.ts_ = 0L;
            this.signType_ = "";
            this.sign_ = "";
            this.channel_ = "";
            if (this.paramsBuilder_ == null) {
               this.params_ = null;
            } else {
               this.params_ = null;
               this.paramsBuilder_ = null;
            }

            this.nonce_ = "";
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestBody_descriptor;
         }

         public SDKRequestData.SDKRequestBody getDefaultInstanceForType() {
            return SDKRequestData.SDKRequestBody.getDefaultInstance();
         }

         public SDKRequestData.SDKRequestBody build() {
            SDKRequestData.SDKRequestBody result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public SDKRequestData.SDKRequestBody buildPartial() {
            SDKRequestData.SDKRequestBody result = new SDKRequestData.SDKRequestBody(this);
            result.appId_ = this.appId_;
            result.bundleid_ = this.bundleid_;
            result.deviceid_ = this.deviceid_;
            result.platform_ = this.platform_;
            result.ts_ = this.ts_;
            result.signType_ = this.signType_;
            result.sign_ = this.sign_;
            result.channel_ = this.channel_;
            if (this.paramsBuilder_ == null) {
               result.params_ = this.params_;
            } else {
               result.params_ = this.paramsBuilder_.build();
            }

            result.nonce_ = this.nonce_;
            this.onBuilt();
            return result;
         }

         public SDKRequestData.SDKRequestBody.Builder clone() {
            return (SDKRequestData.SDKRequestBody.Builder)super.clone();
         }

         public SDKRequestData.SDKRequestBody.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKRequestBody.Builder)super.setField(field, value);
         }

         public SDKRequestData.SDKRequestBody.Builder clearField(Descriptors.FieldDescriptor field) {
            return (SDKRequestData.SDKRequestBody.Builder)super.clearField(field);
         }

         public SDKRequestData.SDKRequestBody.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (SDKRequestData.SDKRequestBody.Builder)super.clearOneof(oneof);
         }

         public SDKRequestData.SDKRequestBody.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (SDKRequestData.SDKRequestBody.Builder)super.setRepeatedField(field, index, value);
         }

         public SDKRequestData.SDKRequestBody.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKRequestBody.Builder)super.addRepeatedField(field, value);
         }

         public SDKRequestData.SDKRequestBody.Builder mergeFrom(Message other) {
            if (other instanceof SDKRequestData.SDKRequestBody) {
               return this.mergeFrom((SDKRequestData.SDKRequestBody)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder mergeFrom(SDKRequestData.SDKRequestBody other) {
            if (other == SDKRequestData.SDKRequestBody.getDefaultInstance()) {
               return this;
            } else {
               if (!other.getAppId().isEmpty()) {
                  this.appId_ = other.appId_;
                  this.onChanged();
               }

               if (!other.getBundleid().isEmpty()) {
                  this.bundleid_ = other.bundleid_;
                  this.onChanged();
               }

               if (!other.getDeviceid().isEmpty()) {
                  this.deviceid_ = other.deviceid_;
                  this.onChanged();
               }

               if (!other.getPlatform().isEmpty()) {
                  this.platform_ = other.platform_;
                  this.onChanged();
               }

               if (other.getTs() != 0L) {
                  this.setTs(other.getTs());
               }

               if (!other.getSignType().isEmpty()) {
                  this.signType_ = other.signType_;
                  this.onChanged();
               }

               if (!other.getSign().isEmpty()) {
                  this.sign_ = other.sign_;
                  this.onChanged();
               }

               if (!other.getChannel().isEmpty()) {
                  this.channel_ = other.channel_;
                  this.onChanged();
               }

               if (other.hasParams()) {
                  this.mergeParams(other.getParams());
               }

               if (!other.getNonce().isEmpty()) {
                  this.nonce_ = other.nonce_;
                  this.onChanged();
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public SDKRequestData.SDKRequestBody.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            }

            try {
               boolean done = false;
               while (!done) {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        this.appId_ = input.readStringRequireUtf8();
                        break;
                     case 18:
                        this.bundleid_ = input.readStringRequireUtf8();
                        break;
                     case 26:
                        this.deviceid_ = input.readStringRequireUtf8();
                        break;
                     case 34:
                        this.platform_ = input.readStringRequireUtf8();
                        break;
                     case 40:
                        this.ts_ = input.readInt64();
                        break;
                     case 50:
                        this.signType_ = input.readStringRequireUtf8();
                        break;
                     case 58:
                        this.sign_ = input.readStringRequireUtf8();
                        break;
                     case 66:
                        this.channel_ = input.readStringRequireUtf8();
                        break;
                     case 74:
                        input.readMessage(this.getParamsFieldBuilder().getBuilder(), extensionRegistry);
                        break;
                     case 82:
                        this.nonce_ = input.readStringRequireUtf8();
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                        break;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               throw e.unwrapIOException();
            } finally {
               this.onChanged();
            }

            return this;
         }

         public String getAppId() {
            Object ref = this.appId_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.appId_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getAppIdBytes() {
            Object ref = this.appId_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.appId_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setAppId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.appId_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearAppId() {
            this.appId_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getAppId();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setAppIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.appId_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getBundleid() {
            Object ref = this.bundleid_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.bundleid_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getBundleidBytes() {
            Object ref = this.bundleid_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.bundleid_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setBundleid(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bundleid_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearBundleid() {
            this.bundleid_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getBundleid();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setBundleidBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.bundleid_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getDeviceid() {
            Object ref = this.deviceid_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.deviceid_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getDeviceidBytes() {
            Object ref = this.deviceid_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.deviceid_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setDeviceid(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.deviceid_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearDeviceid() {
            this.deviceid_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getDeviceid();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setDeviceidBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.deviceid_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getPlatform() {
            Object ref = this.platform_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.platform_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getPlatformBytes() {
            Object ref = this.platform_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.platform_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setPlatform(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.platform_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearPlatform() {
            this.platform_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getPlatform();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setPlatformBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.platform_ = value;
               this.onChanged();
               return this;
            }
         }

         public long getTs() {
            return this.ts_;
         }

         public SDKRequestData.SDKRequestBody.Builder setTs(long value) {
            this.ts_ = value;
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder clearTs() {
            this.ts_ = 0L;
            this.onChanged();
            return this;
         }

         public String getSignType() {
            Object ref = this.signType_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.signType_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getSignTypeBytes() {
            Object ref = this.signType_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.signType_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setSignType(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.signType_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearSignType() {
            this.signType_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getSignType();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setSignTypeBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.signType_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getSign() {
            Object ref = this.sign_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.sign_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getSignBytes() {
            Object ref = this.sign_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.sign_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setSign(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.sign_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearSign() {
            this.sign_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getSign();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setSignBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.sign_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getChannel() {
            Object ref = this.channel_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.channel_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getChannelBytes() {
            Object ref = this.channel_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.channel_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setChannel(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.channel_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearChannel() {
            this.channel_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getChannel();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setChannelBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.channel_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasParams() {
            return this.paramsBuilder_ != null || this.params_ != null;
         }

         public SDKRequestParams getParams() {
            if (this.paramsBuilder_ == null) {
               return this.params_ == null ? SDKRequestParams.getDefaultInstance() : this.params_;
            } else {
               return this.paramsBuilder_.getMessage();
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setParams(SDKRequestParams value) {
            if (this.paramsBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.params_ = value;
               this.onChanged();
            } else {
               this.paramsBuilder_.setMessage(value);
            }

            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setParams(SDKRequestData.SDKRequestParams.Builder builderForValue) {
            if (this.paramsBuilder_ == null) {
               this.params_ = builderForValue.build();
               this.onChanged();
            } else {
               this.paramsBuilder_.setMessage(builderForValue.build());
            }

            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder mergeParams(SDKRequestParams value) {
            if (this.paramsBuilder_ == null) {
               if (this.params_ != null) {
                  this.params_ = SDKRequestParams.newBuilder(this.params_).mergeFrom(value).buildPartial();
               } else {
                  this.params_ = value;
               }

               this.onChanged();
            } else {
               this.paramsBuilder_.mergeFrom(value);
            }

            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder clearParams() {
            if (this.paramsBuilder_ == null) {
               this.params_ = null;
               this.onChanged();
            } else {
               this.params_ = null;
               this.paramsBuilder_ = null;
            }

            return this;
         }

         public SDKRequestParams.Builder getParamsBuilder() {
            this.onChanged();
            return this.getParamsFieldBuilder().getBuilder();
         }

         public SDKRequestParamsOrBuilder getParamsOrBuilder() {
            if (this.paramsBuilder_ != null) {
               return this.paramsBuilder_.getMessageOrBuilder();
            } else {
               return this.params_ == null ? SDKRequestParams.getDefaultInstance() : this.params_;
            }
         }

         private SingleFieldBuilderV3<SDKRequestParams, SDKRequestParams.Builder, SDKRequestParamsOrBuilder> getParamsFieldBuilder() {
            if (this.paramsBuilder_ == null) {
               this.paramsBuilder_ = new SingleFieldBuilderV3<>(this.getParams(), this.getParentForChildren(), this.isClean());
               this.params_ = null;
            }

            return this.paramsBuilder_;
         }

         public String getNonce() {
            Object ref = this.nonce_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.nonce_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getNonceBytes() {
            Object ref = this.nonce_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.nonce_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder setNonce(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.nonce_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKRequestBody.Builder clearNonce() {
            this.nonce_ = SDKRequestData.SDKRequestBody.getDefaultInstance().getNonce();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestBody.Builder setNonceBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKRequestBody.checkByteStringIsUtf8(value);
               this.nonce_ = value;
               this.onChanged();
               return this;
            }
         }

         public final SDKRequestData.SDKRequestBody.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKRequestBody.Builder)super.setUnknownFields(unknownFields);
         }

         public final SDKRequestData.SDKRequestBody.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKRequestBody.Builder)super.mergeUnknownFields(unknownFields);
         }
      }
   }

   public interface SDKRequestParamsOrBuilder extends MessageOrBuilder {
      int getMaxSize();

      List<SDKRequestData.SDKEventBody> getLoglistList();

      SDKRequestData.SDKEventBody getLoglist(int index);

      int getLoglistCount();

      List<? extends SDKRequestData.SDKEventBodyOrBuilder> getLoglistOrBuilderList();

      SDKRequestData.SDKEventBodyOrBuilder getLoglistOrBuilder(int index);

      int getRemain();
   }

   public static final class SDKRequestParams extends GeneratedMessageV3 implements SDKRequestData.SDKRequestParamsOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int MAX_SIZE_FIELD_NUMBER = 1;
      private int maxSize_;
      public static final int LOGLIST_FIELD_NUMBER = 2;
      private List<SDKRequestData.SDKEventBody> loglist_;
      public static final int REMAIN_FIELD_NUMBER = 3;
      private int remain_;
      private byte memoizedIsInitialized;
      private static final SDKRequestData.SDKRequestParams DEFAULT_INSTANCE = new SDKRequestData.SDKRequestParams();
      private static final Parser<SDKRequestData.SDKRequestParams> PARSER = new AbstractParser<SDKRequestData.SDKRequestParams>() {
         public SDKRequestData.SDKRequestParams parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            SDKRequestData.SDKRequestParams.Builder builder = SDKRequestData.SDKRequestParams.newBuilder();

            try {
               builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
               throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
         }
      };

      private SDKRequestParams(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private SDKRequestParams() {
         this.memoizedIsInitialized = -1;
         this.loglist_ = Collections.emptyList();
      }

      protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
         return new SDKRequestData.SDKRequestParams();
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKRequestParams.class, SDKRequestData.SDKRequestParams.Builder.class);
      }

      public int getMaxSize() {
         return this.maxSize_;
      }

      public List<SDKRequestData.SDKEventBody> getLoglistList() {
         return this.loglist_;
      }

      public List<? extends SDKRequestData.SDKEventBodyOrBuilder> getLoglistOrBuilderList() {
         return this.loglist_;
      }

      public int getLoglistCount() {
         return this.loglist_.size();
      }

      public SDKRequestData.SDKEventBody getLoglist(int index) {
         return this.loglist_.get(index);
      }

      public SDKRequestData.SDKEventBodyOrBuilder getLoglistOrBuilder(int index) {
         return this.loglist_.get(index);
      }

      public int getRemain() {
         return this.remain_;
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public void writeTo(CodedOutputStream output) throws IOException {
         if (this.maxSize_ != 0) {
            output.writeInt32(1, this.maxSize_);
         }

         for(int i = 0; i < this.loglist_.size(); ++i) {
            output.writeMessage(2, this.loglist_.get(i));
         }

         if (this.remain_ != 0) {
            output.writeInt32(3, this.remain_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (this.maxSize_ != 0) {
               size += CodedOutputStream.computeInt32Size(1, this.maxSize_);
            }

            for(int i = 0; i < this.loglist_.size(); ++i) {
               size += CodedOutputStream.computeMessageSize(2, this.loglist_.get(i));
            }

            if (this.remain_ != 0) {
               size += CodedOutputStream.computeInt32Size(3, this.remain_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof SDKRequestData.SDKRequestParams)) {
            return super.equals(obj);
         } else {
            SDKRequestData.SDKRequestParams other = (SDKRequestData.SDKRequestParams)obj;
            boolean result = true;
            result = result && this.getMaxSize() == other.getMaxSize();
            result = result && this.getLoglistList().equals(other.getLoglistList());
            result = result && this.getRemain() == other.getRemain();
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getMaxSize();
            if (this.getLoglistCount() > 0) {
               hash = 37 * hash + 2;
               hash = 53 * hash + this.getLoglistList().hashCode();
            }

            hash = 37 * hash + 3;
            hash = 53 * hash + this.getRemain();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static SDKRequestData.SDKRequestParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestParams)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestParams)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestParams)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestParams)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestParams)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKRequestParams)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKRequestParams)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKRequestParams)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestParams parseDelimitedFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKRequestParams)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKRequestParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKRequestParams)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(CodedInputStream input) throws IOException {
         return (SDKRequestData.SDKRequestParams)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKRequestParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKRequestParams)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public SDKRequestData.SDKRequestParams.Builder newBuilderForType() {
         return newBuilder();
      }

      public static SDKRequestData.SDKRequestParams.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static SDKRequestData.SDKRequestParams.Builder newBuilder(SDKRequestData.SDKRequestParams prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public SDKRequestData.SDKRequestParams.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new SDKRequestData.SDKRequestParams.Builder() : (new SDKRequestData.SDKRequestParams.Builder()).mergeFrom(this);
      }

      protected SDKRequestData.SDKRequestParams.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         SDKRequestData.SDKRequestParams.Builder builder = new SDKRequestData.SDKRequestParams.Builder(parent);
         return builder;
      }

      public static SDKRequestData.SDKRequestParams getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<SDKRequestData.SDKRequestParams> parser() {
         return PARSER;
      }

      public Parser<SDKRequestData.SDKRequestParams> getParserForType() {
         return PARSER;
      }

      public SDKRequestData.SDKRequestParams getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<SDKRequestData.SDKRequestParams.Builder> implements SDKRequestData.SDKRequestParamsOrBuilder {
         private int bitField0_;
         private int maxSize_;
         private List<SDKRequestData.SDKEventBody> loglist_;
         private RepeatedFieldBuilderV3<SDKRequestData.SDKEventBody, SDKRequestData.SDKEventBody.Builder, SDKRequestData.SDKEventBodyOrBuilder> loglistBuilder_;
         private int remain_;

         public static final Descriptors.Descriptor getDescriptor() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKRequestParams.class, SDKRequestData.SDKRequestParams.Builder.class);
         }

         private Builder() {
            this.loglist_ = Collections.emptyList();
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.loglist_ = Collections.emptyList();
         }

         public SDKRequestData.SDKRequestParams.Builder clear() {
            super.clear();
            this.maxSize_ = 0;
            if (this.loglistBuilder_ == null) {
               this.loglist_ = Collections.emptyList();
            } else {
               this.loglist_ = null;
               this.loglistBuilder_.clear();
            }

            this.bitField0_ &= -2;
            this.remain_ = 0;
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKRequestParams_descriptor;
         }

         public SDKRequestData.SDKRequestParams getDefaultInstanceForType() {
            return SDKRequestData.SDKRequestParams.getDefaultInstance();
         }

         public SDKRequestData.SDKRequestParams build() {
            SDKRequestData.SDKRequestParams result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public SDKRequestData.SDKRequestParams buildPartial() {
            SDKRequestData.SDKRequestParams result = new SDKRequestData.SDKRequestParams(this);
            result.maxSize_ = this.maxSize_;
            if (this.loglistBuilder_ == null) {
               if ((this.bitField0_ & 1) != 0) {
                  this.loglist_ = Collections.unmodifiableList(this.loglist_);
                  this.bitField0_ &= -2;
               }

               result.loglist_ = this.loglist_;
            } else {
               result.loglist_ = this.loglistBuilder_.build();
            }

            result.remain_ = this.remain_;
            this.onBuilt();
            return result;
         }

         public SDKRequestData.SDKRequestParams.Builder clone() {
            return (SDKRequestData.SDKRequestParams.Builder)super.clone();
         }

         public SDKRequestData.SDKRequestParams.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKRequestParams.Builder)super.setField(field, value);
         }

         public SDKRequestData.SDKRequestParams.Builder clearField(Descriptors.FieldDescriptor field) {
            return (SDKRequestData.SDKRequestParams.Builder)super.clearField(field);
         }

         public SDKRequestData.SDKRequestParams.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (SDKRequestData.SDKRequestParams.Builder)super.clearOneof(oneof);
         }

         public SDKRequestData.SDKRequestParams.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (SDKRequestData.SDKRequestParams.Builder)super.setRepeatedField(field, index, value);
         }

         public SDKRequestData.SDKRequestParams.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKRequestParams.Builder)super.addRepeatedField(field, value);
         }

         public SDKRequestData.SDKRequestParams.Builder mergeFrom(Message other) {
            if (other instanceof SDKRequestData.SDKRequestParams) {
               return this.mergeFrom((SDKRequestData.SDKRequestParams)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public SDKRequestData.SDKRequestParams.Builder mergeFrom(SDKRequestData.SDKRequestParams other) {
            if (other == SDKRequestData.SDKRequestParams.getDefaultInstance()) {
               return this;
            } else {
               if (other.getMaxSize() != 0) {
                  this.setMaxSize(other.getMaxSize());
               }

               if (this.loglistBuilder_ == null) {
                  if (!other.loglist_.isEmpty()) {
                     if (this.loglist_.isEmpty()) {
                        this.loglist_ = other.loglist_;
                        this.bitField0_ &= -2;
                     } else {
                        this.ensureLoglistIsMutable();
                        this.loglist_.addAll(other.loglist_);
                     }

                     this.onChanged();
                  }
               } else if (!other.loglist_.isEmpty()) {
                  if (this.loglistBuilder_.isEmpty()) {
                     this.loglistBuilder_.dispose();
                     this.loglistBuilder_ = null;
                     this.loglist_ = other.loglist_;
                     this.bitField0_ &= -2;
                     this.loglistBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getLoglistFieldBuilder() : null;
                  } else {
                     this.loglistBuilder_.addAllMessages(other.loglist_);
                  }
               }

               if (other.getRemain() != 0) {
                  this.setRemain(other.getRemain());
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public SDKRequestData.SDKRequestParams.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            }

            try {
               boolean done = false;
               while (!done) {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 8:
                        this.maxSize_ = input.readInt32();
                        break;
                     case 18: {
                        SDKRequestData.SDKEventBody message = input.readMessage(SDKRequestData.SDKEventBody.parser(), extensionRegistry);
                        if (this.loglistBuilder_ == null) {
                           this.ensureLoglistIsMutable();
                           this.loglist_.add(message);
                        } else {
                           this.loglistBuilder_.addMessage(message);
                        }
                        break;
                     }
                     case 24:
                        this.remain_ = input.readInt32();
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                        break;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               throw e.unwrapIOException();
            } finally {
               this.onChanged();
            }

            return this;
         }

         public int getMaxSize() {
            return this.maxSize_;
         }

         public SDKRequestData.SDKRequestParams.Builder setMaxSize(int value) {
            this.maxSize_ = value;
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder clearMaxSize() {
            this.maxSize_ = 0;
            this.onChanged();
            return this;
         }

         private void ensureLoglistIsMutable() {
            if ((this.bitField0_ & 1) == 0) {
               this.loglist_ = new ArrayList<>(this.loglist_);
               this.bitField0_ |= 1;
            }

         }

         public List<SDKRequestData.SDKEventBody> getLoglistList() {
            return (List<SDKRequestData.SDKEventBody>) (this.loglistBuilder_ == null ? Collections.unmodifiableList(this.loglist_) : this.loglistBuilder_.getMessageList());
         }

         public int getLoglistCount() {
            return this.loglistBuilder_ == null ? this.loglist_.size() : this.loglistBuilder_.getCount();
         }

         public SDKRequestData.SDKEventBody getLoglist(int index) {
            return this.loglistBuilder_ == null ? this.loglist_.get(index) : this.loglistBuilder_.getMessage(index);
         }

         public SDKRequestData.SDKRequestParams.Builder setLoglist(int index, SDKRequestData.SDKEventBody value) {
            if (this.loglistBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.ensureLoglistIsMutable();
               this.loglist_.set(index, value);
               this.onChanged();
            } else {
               this.loglistBuilder_.setMessage(index, value);
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder setLoglist(int index, SDKRequestData.SDKEventBody.Builder builderForValue) {
            if (this.loglistBuilder_ == null) {
               this.ensureLoglistIsMutable();
               this.loglist_.set(index, builderForValue.build());
               this.onChanged();
            } else {
               this.loglistBuilder_.setMessage(index, builderForValue.build());
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder addLoglist(SDKRequestData.SDKEventBody value) {
            if (this.loglistBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.ensureLoglistIsMutable();
               this.loglist_.add(value);
               this.onChanged();
            } else {
               this.loglistBuilder_.addMessage(value);
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder addLoglist(int index, SDKRequestData.SDKEventBody value) {
            if (this.loglistBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.ensureLoglistIsMutable();
               this.loglist_.add(index, value);
               this.onChanged();
            } else {
               this.loglistBuilder_.addMessage(index, value);
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder addLoglist(SDKRequestData.SDKEventBody.Builder builderForValue) {
            if (this.loglistBuilder_ == null) {
               this.ensureLoglistIsMutable();
               this.loglist_.add(builderForValue.build());
               this.onChanged();
            } else {
               this.loglistBuilder_.addMessage(builderForValue.build());
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder addLoglist(int index, SDKRequestData.SDKEventBody.Builder builderForValue) {
            if (this.loglistBuilder_ == null) {
               this.ensureLoglistIsMutable();
               this.loglist_.add(index, builderForValue.build());
               this.onChanged();
            } else {
               this.loglistBuilder_.addMessage(index, builderForValue.build());
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder addAllLoglist(Iterable<? extends SDKRequestData.SDKEventBody> values) {
            if (this.loglistBuilder_ == null) {
               this.ensureLoglistIsMutable();
               AbstractMessageLite.Builder.addAll(values, this.loglist_);
               this.onChanged();
            } else {
               this.loglistBuilder_.addAllMessages(values);
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder clearLoglist() {
            if (this.loglistBuilder_ == null) {
               this.loglist_ = Collections.emptyList();
               this.bitField0_ &= -2;
               this.onChanged();
            } else {
               this.loglistBuilder_.clear();
            }

            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder removeLoglist(int index) {
            if (this.loglistBuilder_ == null) {
               this.ensureLoglistIsMutable();
               this.loglist_.remove(index);
               this.onChanged();
            } else {
               this.loglistBuilder_.remove(index);
            }

            return this;
         }

         public SDKRequestData.SDKEventBody.Builder getLoglistBuilder(int index) {
            return this.getLoglistFieldBuilder().getBuilder(index);
         }

         public SDKRequestData.SDKEventBodyOrBuilder getLoglistOrBuilder(int index) {
            return this.loglistBuilder_ == null ? this.loglist_.get(index) : this.loglistBuilder_.getMessageOrBuilder(index);
         }

         public List<? extends SDKRequestData.SDKEventBodyOrBuilder> getLoglistOrBuilderList() {
            return this.loglistBuilder_ != null ? this.loglistBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.loglist_);
         }

         public SDKRequestData.SDKEventBody.Builder addLoglistBuilder() {
            return this.getLoglistFieldBuilder().addBuilder(SDKRequestData.SDKEventBody.getDefaultInstance());
         }

         public SDKRequestData.SDKEventBody.Builder addLoglistBuilder(int index) {
            return this.getLoglistFieldBuilder().addBuilder(index, SDKRequestData.SDKEventBody.getDefaultInstance());
         }

         public List<SDKRequestData.SDKEventBody.Builder> getLoglistBuilderList() {
            return this.getLoglistFieldBuilder().getBuilderList();
         }

         private RepeatedFieldBuilderV3<SDKRequestData.SDKEventBody, SDKRequestData.SDKEventBody.Builder, SDKRequestData.SDKEventBodyOrBuilder> getLoglistFieldBuilder() {
            if (this.loglistBuilder_ == null) {
               this.loglistBuilder_ = new RepeatedFieldBuilderV3<>(this.loglist_, (this.bitField0_ & 1) != 0, this.getParentForChildren(), this.isClean());
               this.loglist_ = null;
            }

            return this.loglistBuilder_;
         }

         public int getRemain() {
            return this.remain_;
         }

         public SDKRequestData.SDKRequestParams.Builder setRemain(int value) {
            this.remain_ = value;
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKRequestParams.Builder clearRemain() {
            this.remain_ = 0;
            this.onChanged();
            return this;
         }

         public final SDKRequestData.SDKRequestParams.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKRequestParams.Builder)super.setUnknownFields(unknownFields);
         }

         public final SDKRequestData.SDKRequestParams.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKRequestParams.Builder)super.mergeUnknownFields(unknownFields);
         }
      }
   }

   public interface SDKEventBodyOrBuilder extends MessageOrBuilder {
      String getWhat();

      ByteString getWhatBytes();

      long getWhen();

      long getTt();

      String getCxt();

      ByteString getCxtBytes();

      String getSessionId();

      ByteString getSessionIdBytes();

      String getWhere();

      ByteString getWhereBytes();

      String getBizType();

      ByteString getBizTypeBytes();

      boolean hasWhom();

      SDKRequestData.SDKWhom getWhom();

      SDKRequestData.SDKWhomOrBuilder getWhomOrBuilder();

      String getTraceId();

      ByteString getTraceIdBytes();

      String getReportType();

      ByteString getReportTypeBytes();
   }

   public static final class SDKEventBody extends GeneratedMessageV3 implements SDKRequestData.SDKEventBodyOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int WHAT_FIELD_NUMBER = 1;
      private volatile Object what_;
      public static final int WHEN_FIELD_NUMBER = 2;
      private long when_;
      public static final int TT_FIELD_NUMBER = 3;
      private long tt_;
      public static final int CXT_FIELD_NUMBER = 4;
      private volatile Object cxt_;
      public static final int SESSION_ID_FIELD_NUMBER = 5;
      private volatile Object sessionId_;
      public static final int WHERE_FIELD_NUMBER = 6;
      private volatile Object where_;
      public static final int BIZ_TYPE_FIELD_NUMBER = 7;
      private volatile Object bizType_;
      public static final int WHOM_FIELD_NUMBER = 8;
      private SDKRequestData.SDKWhom whom_;
      public static final int TRACE_ID_FIELD_NUMBER = 9;
      private volatile Object traceId_;
      public static final int REPORT_TYPE_FIELD_NUMBER = 10;
      private volatile Object reportType_;
      private byte memoizedIsInitialized;
      private static final SDKRequestData.SDKEventBody DEFAULT_INSTANCE = new SDKRequestData.SDKEventBody();
      private static final Parser<SDKRequestData.SDKEventBody> PARSER = new AbstractParser<SDKRequestData.SDKEventBody>() {
         public SDKRequestData.SDKEventBody parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            SDKRequestData.SDKEventBody.Builder builder = SDKRequestData.SDKEventBody.newBuilder();

            try {
               builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
               throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
         }
      };

      private SDKEventBody(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private SDKEventBody() {
         this.memoizedIsInitialized = -1;
         this.what_ = "";
         this.cxt_ = "";
         this.sessionId_ = "";
         this.where_ = "";
         this.bizType_ = "";
         this.traceId_ = "";
         this.reportType_ = "";
      }

      protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
         return new SDKRequestData.SDKEventBody();
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKEventBody_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKEventBody_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKEventBody.class, SDKRequestData.SDKEventBody.Builder.class);
      }

      public String getWhat() {
         Object ref = this.what_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.what_ = s;
            return s;
         }
      }

      public ByteString getWhatBytes() {
         Object ref = this.what_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.what_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public long getWhen() {
         return this.when_;
      }

      public long getTt() {
         return this.tt_;
      }

      public String getCxt() {
         Object ref = this.cxt_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.cxt_ = s;
            return s;
         }
      }

      public ByteString getCxtBytes() {
         Object ref = this.cxt_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.cxt_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getSessionId() {
         Object ref = this.sessionId_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.sessionId_ = s;
            return s;
         }
      }

      public ByteString getSessionIdBytes() {
         Object ref = this.sessionId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.sessionId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getWhere() {
         Object ref = this.where_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.where_ = s;
            return s;
         }
      }

      public ByteString getWhereBytes() {
         Object ref = this.where_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.where_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getBizType() {
         Object ref = this.bizType_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.bizType_ = s;
            return s;
         }
      }

      public ByteString getBizTypeBytes() {
         Object ref = this.bizType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.bizType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public boolean hasWhom() {
         return this.whom_ != null;
      }

      public SDKRequestData.SDKWhom getWhom() {
         return this.whom_ == null ? SDKRequestData.SDKWhom.getDefaultInstance() : this.whom_;
      }

      public SDKRequestData.SDKWhomOrBuilder getWhomOrBuilder() {
         return this.getWhom();
      }

      public String getTraceId() {
         Object ref = this.traceId_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.traceId_ = s;
            return s;
         }
      }

      public ByteString getTraceIdBytes() {
         Object ref = this.traceId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.traceId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getReportType() {
         Object ref = this.reportType_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.reportType_ = s;
            return s;
         }
      }

      public ByteString getReportTypeBytes() {
         Object ref = this.reportType_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.reportType_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public void writeTo(CodedOutputStream output) throws IOException {
         if (!GeneratedMessageV3.isStringEmpty(this.what_)) {
            GeneratedMessageV3.writeString(output, 1, this.what_);
         }

         if (this.when_ != 0L) {
            output.writeInt64(2, this.when_);
         }

         if (this.tt_ != 0L) {
            output.writeInt64(3, this.tt_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.cxt_)) {
            GeneratedMessageV3.writeString(output, 4, this.cxt_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.sessionId_)) {
            GeneratedMessageV3.writeString(output, 5, this.sessionId_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.where_)) {
            GeneratedMessageV3.writeString(output, 6, this.where_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.bizType_)) {
            GeneratedMessageV3.writeString(output, 7, this.bizType_);
         }

         if (this.whom_ != null) {
            output.writeMessage(8, this.getWhom());
         }

         if (!GeneratedMessageV3.isStringEmpty(this.traceId_)) {
            GeneratedMessageV3.writeString(output, 9, this.traceId_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.reportType_)) {
            GeneratedMessageV3.writeString(output, 10, this.reportType_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.what_)) {
               size += GeneratedMessageV3.computeStringSize(1, this.what_);
            }

            if (this.when_ != 0L) {
               size += CodedOutputStream.computeInt64Size(2, this.when_);
            }

            if (this.tt_ != 0L) {
               size += CodedOutputStream.computeInt64Size(3, this.tt_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.cxt_)) {
               size += GeneratedMessageV3.computeStringSize(4, this.cxt_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.sessionId_)) {
               size += GeneratedMessageV3.computeStringSize(5, this.sessionId_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.where_)) {
               size += GeneratedMessageV3.computeStringSize(6, this.where_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.bizType_)) {
               size += GeneratedMessageV3.computeStringSize(7, this.bizType_);
            }

            if (this.whom_ != null) {
               size += CodedOutputStream.computeMessageSize(8, this.getWhom());
            }

            if (!GeneratedMessageV3.isStringEmpty(this.traceId_)) {
               size += GeneratedMessageV3.computeStringSize(9, this.traceId_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.reportType_)) {
               size += GeneratedMessageV3.computeStringSize(10, this.reportType_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof SDKRequestData.SDKEventBody)) {
            return super.equals(obj);
         } else {
            SDKRequestData.SDKEventBody other = (SDKRequestData.SDKEventBody)obj;
            boolean result = true;
            result = result && this.getWhat().equals(other.getWhat());
            result = result && this.getWhen() == other.getWhen();
            result = result && this.getTt() == other.getTt();
            result = result && this.getCxt().equals(other.getCxt());
            result = result && this.getSessionId().equals(other.getSessionId());
            result = result && this.getWhere().equals(other.getWhere());
            result = result && this.getBizType().equals(other.getBizType());
            result = result && this.hasWhom() == other.hasWhom();
            if (this.hasWhom()) {
               result = result && this.getWhom().equals(other.getWhom());
            }

            result = result && this.getTraceId().equals(other.getTraceId());
            result = result && this.getReportType().equals(other.getReportType());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getWhat().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + Internal.hashLong(this.getWhen());
            hash = 37 * hash + 3;
            hash = 53 * hash + Internal.hashLong(this.getTt());
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getCxt().hashCode();
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getSessionId().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getWhere().hashCode();
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getBizType().hashCode();
            if (this.hasWhom()) {
               hash = 37 * hash + 8;
               hash = 53 * hash + this.getWhom().hashCode();
            }

            hash = 37 * hash + 9;
            hash = 53 * hash + this.getTraceId().hashCode();
            hash = 37 * hash + 10;
            hash = 53 * hash + this.getReportType().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static SDKRequestData.SDKEventBody parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKEventBody)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKEventBody parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKEventBody)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKEventBody parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKEventBody)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKEventBody parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKEventBody)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKEventBody parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKEventBody)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKEventBody parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKEventBody)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKEventBody parseFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKEventBody)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKEventBody parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKEventBody)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKEventBody parseDelimitedFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKEventBody)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKEventBody parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKEventBody)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKEventBody parseFrom(CodedInputStream input) throws IOException {
         return (SDKRequestData.SDKEventBody)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKEventBody parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKEventBody)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public SDKRequestData.SDKEventBody.Builder newBuilderForType() {
         return newBuilder();
      }

      public static SDKRequestData.SDKEventBody.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static SDKRequestData.SDKEventBody.Builder newBuilder(SDKRequestData.SDKEventBody prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public SDKRequestData.SDKEventBody.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new SDKRequestData.SDKEventBody.Builder() : (new SDKRequestData.SDKEventBody.Builder()).mergeFrom(this);
      }

      protected SDKRequestData.SDKEventBody.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         SDKRequestData.SDKEventBody.Builder builder = new SDKRequestData.SDKEventBody.Builder(parent);
         return builder;
      }

      public static SDKRequestData.SDKEventBody getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<SDKRequestData.SDKEventBody> parser() {
         return PARSER;
      }

      public Parser<SDKRequestData.SDKEventBody> getParserForType() {
         return PARSER;
      }

      public SDKRequestData.SDKEventBody getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<SDKRequestData.SDKEventBody.Builder> implements SDKRequestData.SDKEventBodyOrBuilder {
         private Object what_;
         private long when_;
         private long tt_;
         private Object cxt_;
         private Object sessionId_;
         private Object where_;
         private Object bizType_;
         private SDKRequestData.SDKWhom whom_;
         private SingleFieldBuilderV3<SDKRequestData.SDKWhom, SDKRequestData.SDKWhom.Builder, SDKRequestData.SDKWhomOrBuilder> whomBuilder_;
         private Object traceId_;
         private Object reportType_;

         public static final Descriptors.Descriptor getDescriptor() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKEventBody_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKEventBody_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKEventBody.class, SDKRequestData.SDKEventBody.Builder.class);
         }

         private Builder() {
            this.what_ = "";
            this.cxt_ = "";
            this.sessionId_ = "";
            this.where_ = "";
            this.bizType_ = "";
            this.traceId_ = "";
            this.reportType_ = "";
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.what_ = "";
            this.cxt_ = "";
            this.sessionId_ = "";
            this.where_ = "";
            this.bizType_ = "";
            this.traceId_ = "";
            this.reportType_ = "";
         }

         public SDKRequestData.SDKEventBody.Builder clear() {
            super.clear();
            this.what_ = "";
            this.when_ = 0L;
            this.tt_ = 0L;
            this.cxt_ = "";
            this.sessionId_ = "";
            this.where_ = "";
            this.bizType_ = "";
            if (this.whomBuilder_ == null) {
               this.whom_ = null;
            } else {
               this.whom_ = null;
               this.whomBuilder_ = null;
            }

            this.traceId_ = "";
            this.reportType_ = "";
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKEventBody_descriptor;
         }

         public SDKRequestData.SDKEventBody getDefaultInstanceForType() {
            return SDKRequestData.SDKEventBody.getDefaultInstance();
         }

         public SDKRequestData.SDKEventBody build() {
            SDKRequestData.SDKEventBody result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public SDKRequestData.SDKEventBody buildPartial() {
            SDKRequestData.SDKEventBody result = new SDKRequestData.SDKEventBody(this);
            result.what_ = this.what_;
            result.when_ = this.when_;
            result.tt_ = this.tt_;
            result.cxt_ = this.cxt_;
            result.sessionId_ = this.sessionId_;
            result.where_ = this.where_;
            result.bizType_ = this.bizType_;
            if (this.whomBuilder_ == null) {
               result.whom_ = this.whom_;
            } else {
               result.whom_ = this.whomBuilder_.build();
            }

            result.traceId_ = this.traceId_;
            result.reportType_ = this.reportType_;
            this.onBuilt();
            return result;
         }

         public SDKRequestData.SDKEventBody.Builder clone() {
            return (SDKRequestData.SDKEventBody.Builder)super.clone();
         }

         public SDKRequestData.SDKEventBody.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKEventBody.Builder)super.setField(field, value);
         }

         public SDKRequestData.SDKEventBody.Builder clearField(Descriptors.FieldDescriptor field) {
            return (SDKRequestData.SDKEventBody.Builder)super.clearField(field);
         }

         public SDKRequestData.SDKEventBody.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (SDKRequestData.SDKEventBody.Builder)super.clearOneof(oneof);
         }

         public SDKRequestData.SDKEventBody.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (SDKRequestData.SDKEventBody.Builder)super.setRepeatedField(field, index, value);
         }

         public SDKRequestData.SDKEventBody.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKEventBody.Builder)super.addRepeatedField(field, value);
         }

         public SDKRequestData.SDKEventBody.Builder mergeFrom(Message other) {
            if (other instanceof SDKRequestData.SDKEventBody) {
               return this.mergeFrom((SDKRequestData.SDKEventBody)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder mergeFrom(SDKRequestData.SDKEventBody other) {
            if (other == SDKRequestData.SDKEventBody.getDefaultInstance()) {
               return this;
            } else {
               if (!other.getWhat().isEmpty()) {
                  this.what_ = other.what_;
                  this.onChanged();
               }

               if (other.getWhen() != 0L) {
                  this.setWhen(other.getWhen());
               }

               if (other.getTt() != 0L) {
                  this.setTt(other.getTt());
               }

               if (!other.getCxt().isEmpty()) {
                  this.cxt_ = other.cxt_;
                  this.onChanged();
               }

               if (!other.getSessionId().isEmpty()) {
                  this.sessionId_ = other.sessionId_;
                  this.onChanged();
               }

               if (!other.getWhere().isEmpty()) {
                  this.where_ = other.where_;
                  this.onChanged();
               }

               if (!other.getBizType().isEmpty()) {
                  this.bizType_ = other.bizType_;
                  this.onChanged();
               }

               if (other.hasWhom()) {
                  this.mergeWhom(other.getWhom());
               }

               if (!other.getTraceId().isEmpty()) {
                  this.traceId_ = other.traceId_;
                  this.onChanged();
               }

               if (!other.getReportType().isEmpty()) {
                  this.reportType_ = other.reportType_;
                  this.onChanged();
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public SDKRequestData.SDKEventBody.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            }

            try {
               boolean done = false;
               while (!done) {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        this.what_ = input.readStringRequireUtf8();
                        break;
                     case 16:
                        this.when_ = input.readInt64();
                        break;
                     case 24:
                        this.tt_ = input.readInt64();
                        break;
                     case 34:
                        this.cxt_ = input.readStringRequireUtf8();
                        break;
                     case 42:
                        this.sessionId_ = input.readStringRequireUtf8();
                        break;
                     case 50:
                        this.where_ = input.readStringRequireUtf8();
                        break;
                     case 58:
                        this.bizType_ = input.readStringRequireUtf8();
                        break;
                     case 66:
                        input.readMessage(this.getWhomFieldBuilder().getBuilder(), extensionRegistry);
                        break;
                     case 74:
                        this.traceId_ = input.readStringRequireUtf8();
                        break;
                     case 82:
                        this.reportType_ = input.readStringRequireUtf8();
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                        break;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               throw e.unwrapIOException();
            } finally {
               this.onChanged();
            }

            return this;
         }

         public String getWhat() {
            Object ref = this.what_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.what_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getWhatBytes() {
            Object ref = this.what_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.what_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setWhat(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.what_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearWhat() {
            this.what_ = SDKRequestData.SDKEventBody.getDefaultInstance().getWhat();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setWhatBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.what_ = value;
               this.onChanged();
               return this;
            }
         }

         public long getWhen() {
            return this.when_;
         }

         public SDKRequestData.SDKEventBody.Builder setWhen(long value) {
            this.when_ = value;
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder clearWhen() {
            this.when_ = 0L;
            this.onChanged();
            return this;
         }

         public long getTt() {
            return this.tt_;
         }

         public SDKRequestData.SDKEventBody.Builder setTt(long value) {
            this.tt_ = value;
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder clearTt() {
            this.tt_ = 0L;
            this.onChanged();
            return this;
         }

         public String getCxt() {
            Object ref = this.cxt_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.cxt_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getCxtBytes() {
            Object ref = this.cxt_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.cxt_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setCxt(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.cxt_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearCxt() {
            this.cxt_ = SDKRequestData.SDKEventBody.getDefaultInstance().getCxt();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setCxtBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.cxt_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getSessionId() {
            Object ref = this.sessionId_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.sessionId_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getSessionIdBytes() {
            Object ref = this.sessionId_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.sessionId_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setSessionId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.sessionId_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearSessionId() {
            this.sessionId_ = SDKRequestData.SDKEventBody.getDefaultInstance().getSessionId();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setSessionIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.sessionId_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getWhere() {
            Object ref = this.where_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.where_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getWhereBytes() {
            Object ref = this.where_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.where_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setWhere(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.where_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearWhere() {
            this.where_ = SDKRequestData.SDKEventBody.getDefaultInstance().getWhere();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setWhereBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.where_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getBizType() {
            Object ref = this.bizType_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.bizType_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getBizTypeBytes() {
            Object ref = this.bizType_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.bizType_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setBizType(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.bizType_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearBizType() {
            this.bizType_ = SDKRequestData.SDKEventBody.getDefaultInstance().getBizType();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setBizTypeBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.bizType_ = value;
               this.onChanged();
               return this;
            }
         }

         public boolean hasWhom() {
            return this.whomBuilder_ != null || this.whom_ != null;
         }

         public SDKRequestData.SDKWhom getWhom() {
            if (this.whomBuilder_ == null) {
               return this.whom_ == null ? SDKRequestData.SDKWhom.getDefaultInstance() : this.whom_;
            } else {
               return this.whomBuilder_.getMessage();
            }
         }

         public SDKRequestData.SDKEventBody.Builder setWhom(SDKRequestData.SDKWhom value) {
            if (this.whomBuilder_ == null) {
               if (value == null) {
                  throw new NullPointerException();
               }

               this.whom_ = value;
               this.onChanged();
            } else {
               this.whomBuilder_.setMessage(value);
            }

            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setWhom(SDKRequestData.SDKWhom.Builder builderForValue) {
            if (this.whomBuilder_ == null) {
               this.whom_ = builderForValue.build();
               this.onChanged();
            } else {
               this.whomBuilder_.setMessage(builderForValue.build());
            }

            return this;
         }

         public SDKRequestData.SDKEventBody.Builder mergeWhom(SDKRequestData.SDKWhom value) {
            if (this.whomBuilder_ == null) {
               if (this.whom_ != null) {
                  this.whom_ = SDKRequestData.SDKWhom.newBuilder(this.whom_).mergeFrom(value).buildPartial();
               } else {
                  this.whom_ = value;
               }

               this.onChanged();
            } else {
               this.whomBuilder_.mergeFrom(value);
            }

            return this;
         }

         public SDKRequestData.SDKEventBody.Builder clearWhom() {
            if (this.whomBuilder_ == null) {
               this.whom_ = null;
               this.onChanged();
            } else {
               this.whom_ = null;
               this.whomBuilder_ = null;
            }

            return this;
         }

         public SDKRequestData.SDKWhom.Builder getWhomBuilder() {
            this.onChanged();
            return this.getWhomFieldBuilder().getBuilder();
         }

         public SDKRequestData.SDKWhomOrBuilder getWhomOrBuilder() {
            if (this.whomBuilder_ != null) {
               return this.whomBuilder_.getMessageOrBuilder();
            } else {
               return this.whom_ == null ? SDKRequestData.SDKWhom.getDefaultInstance() : this.whom_;
            }
         }

         private SingleFieldBuilderV3<SDKRequestData.SDKWhom, SDKRequestData.SDKWhom.Builder, SDKRequestData.SDKWhomOrBuilder> getWhomFieldBuilder() {
            if (this.whomBuilder_ == null) {
               this.whomBuilder_ = new SingleFieldBuilderV3<>(this.getWhom(), this.getParentForChildren(), this.isClean());
               this.whom_ = null;
            }

            return this.whomBuilder_;
         }

         public String getTraceId() {
            Object ref = this.traceId_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.traceId_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getTraceIdBytes() {
            Object ref = this.traceId_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.traceId_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setTraceId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.traceId_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearTraceId() {
            this.traceId_ = SDKRequestData.SDKEventBody.getDefaultInstance().getTraceId();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setTraceIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.traceId_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getReportType() {
            Object ref = this.reportType_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.reportType_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getReportTypeBytes() {
            Object ref = this.reportType_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.reportType_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKEventBody.Builder setReportType(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.reportType_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKEventBody.Builder clearReportType() {
            this.reportType_ = SDKRequestData.SDKEventBody.getDefaultInstance().getReportType();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKEventBody.Builder setReportTypeBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKEventBody.checkByteStringIsUtf8(value);
               this.reportType_ = value;
               this.onChanged();
               return this;
            }
         }

         public final SDKRequestData.SDKEventBody.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKEventBody.Builder)super.setUnknownFields(unknownFields);
         }

         public final SDKRequestData.SDKEventBody.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKEventBody.Builder)super.mergeUnknownFields(unknownFields);
         }
      }
   }

   public interface SDKWhomOrBuilder extends MessageOrBuilder {
      String getSdkVersion();

      ByteString getSdkVersionBytes();

      String getAppVersion();

      ByteString getAppVersionBytes();

      String getGameVersion();

      ByteString getGameVersionBytes();

      String getLtid();

      ByteString getLtidBytes();

      String getRegionId();

      ByteString getRegionIdBytes();

      String getKid();

      ByteString getKidBytes();

      String getUid();

      ByteString getUidBytes();

      String getDeviceLang();

      ByteString getDeviceLangBytes();

      String getGameLang();

      ByteString getGameLangBytes();

      String getModel();

      ByteString getModelBytes();

      String getOsversion();

      ByteString getOsversionBytes();

      String getTimeZone();

      ByteString getTimeZoneBytes();

      String getRoleid();

      ByteString getRoleidBytes();

      String getMpVersion();

      ByteString getMpVersionBytes();

      String getMpId();

      ByteString getMpIdBytes();
   }

   public static final class SDKWhom extends GeneratedMessageV3 implements SDKRequestData.SDKWhomOrBuilder {
      private static final long serialVersionUID = 0L;
      public static final int SDK_VERSION_FIELD_NUMBER = 1;
      private volatile Object sdkVersion_;
      public static final int APP_VERSION_FIELD_NUMBER = 2;
      private volatile Object appVersion_;
      public static final int GAME_VERSION_FIELD_NUMBER = 3;
      private volatile Object gameVersion_;
      public static final int LTID_FIELD_NUMBER = 4;
      private volatile Object ltid_;
      public static final int REGION_ID_FIELD_NUMBER = 5;
      private volatile Object regionId_;
      public static final int KID_FIELD_NUMBER = 6;
      private volatile Object kid_;
      public static final int UID_FIELD_NUMBER = 7;
      private volatile Object uid_;
      public static final int DEVICE_LANG_FIELD_NUMBER = 8;
      private volatile Object deviceLang_;
      public static final int GAME_LANG_FIELD_NUMBER = 9;
      private volatile Object gameLang_;
      public static final int MODEL_FIELD_NUMBER = 10;
      private volatile Object model_;
      public static final int OSVERSION_FIELD_NUMBER = 11;
      private volatile Object osversion_;
      public static final int TIME_ZONE_FIELD_NUMBER = 12;
      private volatile Object timeZone_;
      public static final int ROLEID_FIELD_NUMBER = 13;
      private volatile Object roleid_;
      public static final int MP_VERSION_FIELD_NUMBER = 14;
      private volatile Object mpVersion_;
      public static final int MP_ID_FIELD_NUMBER = 15;
      private volatile Object mpId_;
      private byte memoizedIsInitialized;
      private static final SDKRequestData.SDKWhom DEFAULT_INSTANCE = new SDKRequestData.SDKWhom();
      private static final Parser<SDKRequestData.SDKWhom> PARSER = new AbstractParser<SDKRequestData.SDKWhom>() {
         public SDKRequestData.SDKWhom parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            SDKRequestData.SDKWhom.Builder builder = SDKRequestData.SDKWhom.newBuilder();

            try {
               builder.mergeFrom(input, extensionRegistry);
            } catch (InvalidProtocolBufferException e) {
               throw e.setUnfinishedMessage(builder.buildPartial());
            } catch (UninitializedMessageException e) {
               throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
            } catch (IOException e) {
               throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
            }

            return builder.buildPartial();
         }
      };

      private SDKWhom(GeneratedMessageV3.Builder<?> builder) {
         super(builder);
         this.memoizedIsInitialized = -1;
      }

      private SDKWhom() {
         this.memoizedIsInitialized = -1;
         this.sdkVersion_ = "";
         this.appVersion_ = "";
         this.gameVersion_ = "";
         this.ltid_ = "";
         this.regionId_ = "";
         this.kid_ = "";
         this.uid_ = "";
         this.deviceLang_ = "";
         this.gameLang_ = "";
         this.model_ = "";
         this.osversion_ = "";
         this.timeZone_ = "";
         this.roleid_ = "";
         this.mpVersion_ = "";
         this.mpId_ = "";
      }

      protected Object newInstance(GeneratedMessageV3.UnusedPrivateParameter unused) {
         return new SDKRequestData.SDKWhom();
      }

      public final UnknownFieldSet getUnknownFields() {
         return this.unknownFields;
      }

      public static final Descriptors.Descriptor getDescriptor() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKWhom_descriptor;
      }

      protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
         return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKWhom_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKWhom.class, SDKRequestData.SDKWhom.Builder.class);
      }

      public String getSdkVersion() {
         Object ref = this.sdkVersion_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.sdkVersion_ = s;
            return s;
         }
      }

      public ByteString getSdkVersionBytes() {
         Object ref = this.sdkVersion_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.sdkVersion_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getAppVersion() {
         Object ref = this.appVersion_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.appVersion_ = s;
            return s;
         }
      }

      public ByteString getAppVersionBytes() {
         Object ref = this.appVersion_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.appVersion_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getGameVersion() {
         Object ref = this.gameVersion_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.gameVersion_ = s;
            return s;
         }
      }

      public ByteString getGameVersionBytes() {
         Object ref = this.gameVersion_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.gameVersion_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getLtid() {
         Object ref = this.ltid_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.ltid_ = s;
            return s;
         }
      }

      public ByteString getLtidBytes() {
         Object ref = this.ltid_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.ltid_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getRegionId() {
         Object ref = this.regionId_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.regionId_ = s;
            return s;
         }
      }

      public ByteString getRegionIdBytes() {
         Object ref = this.regionId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.regionId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getKid() {
         Object ref = this.kid_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.kid_ = s;
            return s;
         }
      }

      public ByteString getKidBytes() {
         Object ref = this.kid_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.kid_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getUid() {
         Object ref = this.uid_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.uid_ = s;
            return s;
         }
      }

      public ByteString getUidBytes() {
         Object ref = this.uid_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.uid_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getDeviceLang() {
         Object ref = this.deviceLang_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.deviceLang_ = s;
            return s;
         }
      }

      public ByteString getDeviceLangBytes() {
         Object ref = this.deviceLang_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.deviceLang_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getGameLang() {
         Object ref = this.gameLang_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.gameLang_ = s;
            return s;
         }
      }

      public ByteString getGameLangBytes() {
         Object ref = this.gameLang_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.gameLang_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getModel() {
         Object ref = this.model_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.model_ = s;
            return s;
         }
      }

      public ByteString getModelBytes() {
         Object ref = this.model_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.model_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getOsversion() {
         Object ref = this.osversion_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.osversion_ = s;
            return s;
         }
      }

      public ByteString getOsversionBytes() {
         Object ref = this.osversion_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.osversion_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getTimeZone() {
         Object ref = this.timeZone_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.timeZone_ = s;
            return s;
         }
      }

      public ByteString getTimeZoneBytes() {
         Object ref = this.timeZone_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.timeZone_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getRoleid() {
         Object ref = this.roleid_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.roleid_ = s;
            return s;
         }
      }

      public ByteString getRoleidBytes() {
         Object ref = this.roleid_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.roleid_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getMpVersion() {
         Object ref = this.mpVersion_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.mpVersion_ = s;
            return s;
         }
      }

      public ByteString getMpVersionBytes() {
         Object ref = this.mpVersion_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.mpVersion_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public String getMpId() {
         Object ref = this.mpId_;
         if (ref instanceof String) {
            return (String)ref;
         } else {
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.mpId_ = s;
            return s;
         }
      }

      public ByteString getMpIdBytes() {
         Object ref = this.mpId_;
         if (ref instanceof String) {
            ByteString b = ByteString.copyFromUtf8((String)ref);
            this.mpId_ = b;
            return b;
         } else {
            return (ByteString)ref;
         }
      }

      public final boolean isInitialized() {
         byte isInitialized = this.memoizedIsInitialized;
         if (isInitialized == 1) {
            return true;
         } else if (isInitialized == 0) {
            return false;
         } else {
            this.memoizedIsInitialized = 1;
            return true;
         }
      }

      public void writeTo(CodedOutputStream output) throws IOException {
         if (!GeneratedMessageV3.isStringEmpty(this.sdkVersion_)) {
            GeneratedMessageV3.writeString(output, 1, this.sdkVersion_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.appVersion_)) {
            GeneratedMessageV3.writeString(output, 2, this.appVersion_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.gameVersion_)) {
            GeneratedMessageV3.writeString(output, 3, this.gameVersion_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.ltid_)) {
            GeneratedMessageV3.writeString(output, 4, this.ltid_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.regionId_)) {
            GeneratedMessageV3.writeString(output, 5, this.regionId_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.kid_)) {
            GeneratedMessageV3.writeString(output, 6, this.kid_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.uid_)) {
            GeneratedMessageV3.writeString(output, 7, this.uid_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.deviceLang_)) {
            GeneratedMessageV3.writeString(output, 8, this.deviceLang_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.gameLang_)) {
            GeneratedMessageV3.writeString(output, 9, this.gameLang_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.model_)) {
            GeneratedMessageV3.writeString(output, 10, this.model_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.osversion_)) {
            GeneratedMessageV3.writeString(output, 11, this.osversion_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.timeZone_)) {
            GeneratedMessageV3.writeString(output, 12, this.timeZone_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.roleid_)) {
            GeneratedMessageV3.writeString(output, 13, this.roleid_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.mpVersion_)) {
            GeneratedMessageV3.writeString(output, 14, this.mpVersion_);
         }

         if (!GeneratedMessageV3.isStringEmpty(this.mpId_)) {
            GeneratedMessageV3.writeString(output, 15, this.mpId_);
         }

         this.unknownFields.writeTo(output);
      }

      public int getSerializedSize() {
         int size = this.memoizedSize;
         if (size != -1) {
            return size;
         } else {
            size = 0;
            if (!GeneratedMessageV3.isStringEmpty(this.sdkVersion_)) {
               size += GeneratedMessageV3.computeStringSize(1, this.sdkVersion_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.appVersion_)) {
               size += GeneratedMessageV3.computeStringSize(2, this.appVersion_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.gameVersion_)) {
               size += GeneratedMessageV3.computeStringSize(3, this.gameVersion_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.ltid_)) {
               size += GeneratedMessageV3.computeStringSize(4, this.ltid_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.regionId_)) {
               size += GeneratedMessageV3.computeStringSize(5, this.regionId_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.kid_)) {
               size += GeneratedMessageV3.computeStringSize(6, this.kid_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.uid_)) {
               size += GeneratedMessageV3.computeStringSize(7, this.uid_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.deviceLang_)) {
               size += GeneratedMessageV3.computeStringSize(8, this.deviceLang_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.gameLang_)) {
               size += GeneratedMessageV3.computeStringSize(9, this.gameLang_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.model_)) {
               size += GeneratedMessageV3.computeStringSize(10, this.model_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.osversion_)) {
               size += GeneratedMessageV3.computeStringSize(11, this.osversion_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.timeZone_)) {
               size += GeneratedMessageV3.computeStringSize(12, this.timeZone_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.roleid_)) {
               size += GeneratedMessageV3.computeStringSize(13, this.roleid_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.mpVersion_)) {
               size += GeneratedMessageV3.computeStringSize(14, this.mpVersion_);
            }

            if (!GeneratedMessageV3.isStringEmpty(this.mpId_)) {
               size += GeneratedMessageV3.computeStringSize(15, this.mpId_);
            }

            size += this.unknownFields.getSerializedSize();
            this.memoizedSize = size;
            return size;
         }
      }

      public boolean equals(Object obj) {
         if (obj == this) {
            return true;
         } else if (!(obj instanceof SDKRequestData.SDKWhom)) {
            return super.equals(obj);
         } else {
            SDKRequestData.SDKWhom other = (SDKRequestData.SDKWhom)obj;
            boolean result = true;
            result = result && this.getSdkVersion().equals(other.getSdkVersion());
            result = result && this.getAppVersion().equals(other.getAppVersion());
            result = result && this.getGameVersion().equals(other.getGameVersion());
            result = result && this.getLtid().equals(other.getLtid());
            result = result && this.getRegionId().equals(other.getRegionId());
            result = result && this.getKid().equals(other.getKid());
            result = result && this.getUid().equals(other.getUid());
            result = result && this.getDeviceLang().equals(other.getDeviceLang());
            result = result && this.getGameLang().equals(other.getGameLang());
            result = result && this.getModel().equals(other.getModel());
            result = result && this.getOsversion().equals(other.getOsversion());
            result = result && this.getTimeZone().equals(other.getTimeZone());
            result = result && this.getRoleid().equals(other.getRoleid());
            result = result && this.getMpVersion().equals(other.getMpVersion());
            result = result && this.getMpId().equals(other.getMpId());
            result = result && this.unknownFields.equals(other.unknownFields);
            return result;
         }
      }

      public int hashCode() {
         if (this.memoizedHashCode != 0) {
            return this.memoizedHashCode;
         } else {
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + this.getSdkVersion().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + this.getAppVersion().hashCode();
            hash = 37 * hash + 3;
            hash = 53 * hash + this.getGameVersion().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + this.getLtid().hashCode();
            hash = 37 * hash + 5;
            hash = 53 * hash + this.getRegionId().hashCode();
            hash = 37 * hash + 6;
            hash = 53 * hash + this.getKid().hashCode();
            hash = 37 * hash + 7;
            hash = 53 * hash + this.getUid().hashCode();
            hash = 37 * hash + 8;
            hash = 53 * hash + this.getDeviceLang().hashCode();
            hash = 37 * hash + 9;
            hash = 53 * hash + this.getGameLang().hashCode();
            hash = 37 * hash + 10;
            hash = 53 * hash + this.getModel().hashCode();
            hash = 37 * hash + 11;
            hash = 53 * hash + this.getOsversion().hashCode();
            hash = 37 * hash + 12;
            hash = 53 * hash + this.getTimeZone().hashCode();
            hash = 37 * hash + 13;
            hash = 53 * hash + this.getRoleid().hashCode();
            hash = 37 * hash + 14;
            hash = 53 * hash + this.getMpVersion().hashCode();
            hash = 37 * hash + 15;
            hash = 53 * hash + this.getMpId().hashCode();
            hash = 29 * hash + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
         }
      }

      public static SDKRequestData.SDKWhom parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKWhom)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKWhom parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKWhom)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKWhom parseFrom(ByteString data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKWhom)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKWhom parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKWhom)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKWhom parseFrom(byte[] data) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKWhom)PARSER.parseFrom(data);
      }

      public static SDKRequestData.SDKWhom parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
         return (SDKRequestData.SDKWhom)PARSER.parseFrom(data, extensionRegistry);
      }

      public static SDKRequestData.SDKWhom parseFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKWhom)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKWhom parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKWhom)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKWhom parseDelimitedFrom(InputStream input) throws IOException {
         return (SDKRequestData.SDKWhom)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKWhom parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKWhom)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
      }

      public static SDKRequestData.SDKWhom parseFrom(CodedInputStream input) throws IOException {
         return (SDKRequestData.SDKWhom)GeneratedMessageV3.parseWithIOException(PARSER, input);
      }

      public static SDKRequestData.SDKWhom parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
         return (SDKRequestData.SDKWhom)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
      }

      public SDKRequestData.SDKWhom.Builder newBuilderForType() {
         return newBuilder();
      }

      public static SDKRequestData.SDKWhom.Builder newBuilder() {
         return DEFAULT_INSTANCE.toBuilder();
      }

      public static SDKRequestData.SDKWhom.Builder newBuilder(SDKRequestData.SDKWhom prototype) {
         return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
      }

      public SDKRequestData.SDKWhom.Builder toBuilder() {
         return this == DEFAULT_INSTANCE ? new SDKRequestData.SDKWhom.Builder() : (new SDKRequestData.SDKWhom.Builder()).mergeFrom(this);
      }

      protected SDKRequestData.SDKWhom.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
         SDKRequestData.SDKWhom.Builder builder = new SDKRequestData.SDKWhom.Builder(parent);
         return builder;
      }

      public static SDKRequestData.SDKWhom getDefaultInstance() {
         return DEFAULT_INSTANCE;
      }

      public static Parser<SDKRequestData.SDKWhom> parser() {
         return PARSER;
      }

      public Parser<SDKRequestData.SDKWhom> getParserForType() {
         return PARSER;
      }

      public SDKRequestData.SDKWhom getDefaultInstanceForType() {
         return DEFAULT_INSTANCE;
      }

      public static final class Builder extends GeneratedMessageV3.Builder<SDKRequestData.SDKWhom.Builder> implements SDKRequestData.SDKWhomOrBuilder {
         private Object sdkVersion_;
         private Object appVersion_;
         private Object gameVersion_;
         private Object ltid_;
         private Object regionId_;
         private Object kid_;
         private Object uid_;
         private Object deviceLang_;
         private Object gameLang_;
         private Object model_;
         private Object osversion_;
         private Object timeZone_;
         private Object roleid_;
         private Object mpVersion_;
         private Object mpId_;

         public static final Descriptors.Descriptor getDescriptor() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKWhom_descriptor;
         }

         protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKWhom_fieldAccessorTable.ensureFieldAccessorsInitialized(SDKRequestData.SDKWhom.class, SDKRequestData.SDKWhom.Builder.class);
         }

         private Builder() {
            this.sdkVersion_ = "";
            this.appVersion_ = "";
            this.gameVersion_ = "";
            this.ltid_ = "";
            this.regionId_ = "";
            this.kid_ = "";
            this.uid_ = "";
            this.deviceLang_ = "";
            this.gameLang_ = "";
            this.model_ = "";
            this.osversion_ = "";
            this.timeZone_ = "";
            this.roleid_ = "";
            this.mpVersion_ = "";
            this.mpId_ = "";
         }

         private Builder(GeneratedMessageV3.BuilderParent parent) {
            super(parent);
            this.sdkVersion_ = "";
            this.appVersion_ = "";
            this.gameVersion_ = "";
            this.ltid_ = "";
            this.regionId_ = "";
            this.kid_ = "";
            this.uid_ = "";
            this.deviceLang_ = "";
            this.gameLang_ = "";
            this.model_ = "";
            this.osversion_ = "";
            this.timeZone_ = "";
            this.roleid_ = "";
            this.mpVersion_ = "";
            this.mpId_ = "";
         }

         public SDKRequestData.SDKWhom.Builder clear() {
            super.clear();
            this.sdkVersion_ = "";
            this.appVersion_ = "";
            this.gameVersion_ = "";
            this.ltid_ = "";
            this.regionId_ = "";
            this.kid_ = "";
            this.uid_ = "";
            this.deviceLang_ = "";
            this.gameLang_ = "";
            this.model_ = "";
            this.osversion_ = "";
            this.timeZone_ = "";
            this.roleid_ = "";
            this.mpVersion_ = "";
            this.mpId_ = "";
            return this;
         }

         public Descriptors.Descriptor getDescriptorForType() {
            return SDKRequestData.internal_static_com_ixriza_ctk_report_vo_SDKWhom_descriptor;
         }

         public SDKRequestData.SDKWhom getDefaultInstanceForType() {
            return SDKRequestData.SDKWhom.getDefaultInstance();
         }

         public SDKRequestData.SDKWhom build() {
            SDKRequestData.SDKWhom result = this.buildPartial();
            if (!result.isInitialized()) {
               throw newUninitializedMessageException(result);
            } else {
               return result;
            }
         }

         public SDKRequestData.SDKWhom buildPartial() {
            SDKRequestData.SDKWhom result = new SDKRequestData.SDKWhom(this);
            result.sdkVersion_ = this.sdkVersion_;
            result.appVersion_ = this.appVersion_;
            result.gameVersion_ = this.gameVersion_;
            result.ltid_ = this.ltid_;
            result.regionId_ = this.regionId_;
            result.kid_ = this.kid_;
            result.uid_ = this.uid_;
            result.deviceLang_ = this.deviceLang_;
            result.gameLang_ = this.gameLang_;
            result.model_ = this.model_;
            result.osversion_ = this.osversion_;
            result.timeZone_ = this.timeZone_;
            result.roleid_ = this.roleid_;
            result.mpVersion_ = this.mpVersion_;
            result.mpId_ = this.mpId_;
            this.onBuilt();
            return result;
         }

         public SDKRequestData.SDKWhom.Builder clone() {
            return (SDKRequestData.SDKWhom.Builder)super.clone();
         }

         public SDKRequestData.SDKWhom.Builder setField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKWhom.Builder)super.setField(field, value);
         }

         public SDKRequestData.SDKWhom.Builder clearField(Descriptors.FieldDescriptor field) {
            return (SDKRequestData.SDKWhom.Builder)super.clearField(field);
         }

         public SDKRequestData.SDKWhom.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
            return (SDKRequestData.SDKWhom.Builder)super.clearOneof(oneof);
         }

         public SDKRequestData.SDKWhom.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
            return (SDKRequestData.SDKWhom.Builder)super.setRepeatedField(field, index, value);
         }

         public SDKRequestData.SDKWhom.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
            return (SDKRequestData.SDKWhom.Builder)super.addRepeatedField(field, value);
         }

         public SDKRequestData.SDKWhom.Builder mergeFrom(Message other) {
            if (other instanceof SDKRequestData.SDKWhom) {
               return this.mergeFrom((SDKRequestData.SDKWhom)other);
            } else {
               super.mergeFrom(other);
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder mergeFrom(SDKRequestData.SDKWhom other) {
            if (other == SDKRequestData.SDKWhom.getDefaultInstance()) {
               return this;
            } else {
               if (!other.getSdkVersion().isEmpty()) {
                  this.sdkVersion_ = other.sdkVersion_;
                  this.onChanged();
               }

               if (!other.getAppVersion().isEmpty()) {
                  this.appVersion_ = other.appVersion_;
                  this.onChanged();
               }

               if (!other.getGameVersion().isEmpty()) {
                  this.gameVersion_ = other.gameVersion_;
                  this.onChanged();
               }

               if (!other.getLtid().isEmpty()) {
                  this.ltid_ = other.ltid_;
                  this.onChanged();
               }

               if (!other.getRegionId().isEmpty()) {
                  this.regionId_ = other.regionId_;
                  this.onChanged();
               }

               if (!other.getKid().isEmpty()) {
                  this.kid_ = other.kid_;
                  this.onChanged();
               }

               if (!other.getUid().isEmpty()) {
                  this.uid_ = other.uid_;
                  this.onChanged();
               }

               if (!other.getDeviceLang().isEmpty()) {
                  this.deviceLang_ = other.deviceLang_;
                  this.onChanged();
               }

               if (!other.getGameLang().isEmpty()) {
                  this.gameLang_ = other.gameLang_;
                  this.onChanged();
               }

               if (!other.getModel().isEmpty()) {
                  this.model_ = other.model_;
                  this.onChanged();
               }

               if (!other.getOsversion().isEmpty()) {
                  this.osversion_ = other.osversion_;
                  this.onChanged();
               }

               if (!other.getTimeZone().isEmpty()) {
                  this.timeZone_ = other.timeZone_;
                  this.onChanged();
               }

               if (!other.getRoleid().isEmpty()) {
                  this.roleid_ = other.roleid_;
                  this.onChanged();
               }

               if (!other.getMpVersion().isEmpty()) {
                  this.mpVersion_ = other.mpVersion_;
                  this.onChanged();
               }

               if (!other.getMpId().isEmpty()) {
                  this.mpId_ = other.mpId_;
                  this.onChanged();
               }

               this.mergeUnknownFields(other.unknownFields);
               this.onChanged();
               return this;
            }
         }

         public final boolean isInitialized() {
            return true;
         }

         public SDKRequestData.SDKWhom.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            if (extensionRegistry == null) {
               throw new NullPointerException();
            }

            try {
               boolean done = false;
               while (!done) {
                  int tag = input.readTag();
                  switch (tag) {
                     case 0:
                        done = true;
                        break;
                     case 10:
                        this.sdkVersion_ = input.readStringRequireUtf8();
                        break;
                     case 18:
                        this.appVersion_ = input.readStringRequireUtf8();
                        break;
                     case 26:
                        this.gameVersion_ = input.readStringRequireUtf8();
                        break;
                     case 34:
                        this.ltid_ = input.readStringRequireUtf8();
                        break;
                     case 42:
                        this.regionId_ = input.readStringRequireUtf8();
                        break;
                     case 50:
                        this.kid_ = input.readStringRequireUtf8();
                        break;
                     case 58:
                        this.uid_ = input.readStringRequireUtf8();
                        break;
                     case 66:
                        this.deviceLang_ = input.readStringRequireUtf8();
                        break;
                     case 74:
                        this.gameLang_ = input.readStringRequireUtf8();
                        break;
                     case 82:
                        this.model_ = input.readStringRequireUtf8();
                        break;
                     case 90:
                        this.osversion_ = input.readStringRequireUtf8();
                        break;
                     case 98:
                        this.timeZone_ = input.readStringRequireUtf8();
                        break;
                     case 106:
                        this.roleid_ = input.readStringRequireUtf8();
                        break;
                     case 114:
                        this.mpVersion_ = input.readStringRequireUtf8();
                        break;
                     case 122:
                        this.mpId_ = input.readStringRequireUtf8();
                        break;
                     default:
                        if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                           done = true;
                        }
                        break;
                  }
               }
            } catch (InvalidProtocolBufferException e) {
               throw e.unwrapIOException();
            } finally {
               this.onChanged();
            }

            return this;
         }

         public String getSdkVersion() {
            Object ref = this.sdkVersion_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.sdkVersion_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getSdkVersionBytes() {
            Object ref = this.sdkVersion_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.sdkVersion_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setSdkVersion(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.sdkVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearSdkVersion() {
            this.sdkVersion_ = SDKRequestData.SDKWhom.getDefaultInstance().getSdkVersion();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setSdkVersionBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.sdkVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getAppVersion() {
            Object ref = this.appVersion_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.appVersion_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getAppVersionBytes() {
            Object ref = this.appVersion_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.appVersion_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setAppVersion(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.appVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearAppVersion() {
            this.appVersion_ = SDKRequestData.SDKWhom.getDefaultInstance().getAppVersion();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setAppVersionBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.appVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getGameVersion() {
            Object ref = this.gameVersion_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.gameVersion_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getGameVersionBytes() {
            Object ref = this.gameVersion_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.gameVersion_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setGameVersion(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.gameVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearGameVersion() {
            this.gameVersion_ = SDKRequestData.SDKWhom.getDefaultInstance().getGameVersion();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setGameVersionBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.gameVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getLtid() {
            Object ref = this.ltid_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.ltid_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getLtidBytes() {
            Object ref = this.ltid_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.ltid_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setLtid(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.ltid_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearLtid() {
            this.ltid_ = SDKRequestData.SDKWhom.getDefaultInstance().getLtid();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setLtidBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.ltid_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getRegionId() {
            Object ref = this.regionId_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.regionId_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getRegionIdBytes() {
            Object ref = this.regionId_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.regionId_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setRegionId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.regionId_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearRegionId() {
            this.regionId_ = SDKRequestData.SDKWhom.getDefaultInstance().getRegionId();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setRegionIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.regionId_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getKid() {
            Object ref = this.kid_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.kid_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getKidBytes() {
            Object ref = this.kid_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.kid_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setKid(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.kid_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearKid() {
            this.kid_ = SDKRequestData.SDKWhom.getDefaultInstance().getKid();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setKidBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.kid_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getUid() {
            Object ref = this.uid_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.uid_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getUidBytes() {
            Object ref = this.uid_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.uid_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setUid(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.uid_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearUid() {
            this.uid_ = SDKRequestData.SDKWhom.getDefaultInstance().getUid();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setUidBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.uid_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getDeviceLang() {
            Object ref = this.deviceLang_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.deviceLang_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getDeviceLangBytes() {
            Object ref = this.deviceLang_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.deviceLang_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setDeviceLang(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.deviceLang_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearDeviceLang() {
            this.deviceLang_ = SDKRequestData.SDKWhom.getDefaultInstance().getDeviceLang();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setDeviceLangBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.deviceLang_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getGameLang() {
            Object ref = this.gameLang_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.gameLang_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getGameLangBytes() {
            Object ref = this.gameLang_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.gameLang_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setGameLang(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.gameLang_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearGameLang() {
            this.gameLang_ = SDKRequestData.SDKWhom.getDefaultInstance().getGameLang();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setGameLangBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.gameLang_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getModel() {
            Object ref = this.model_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.model_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getModelBytes() {
            Object ref = this.model_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.model_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setModel(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.model_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearModel() {
            this.model_ = SDKRequestData.SDKWhom.getDefaultInstance().getModel();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setModelBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.model_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getOsversion() {
            Object ref = this.osversion_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.osversion_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getOsversionBytes() {
            Object ref = this.osversion_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.osversion_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setOsversion(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.osversion_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearOsversion() {
            this.osversion_ = SDKRequestData.SDKWhom.getDefaultInstance().getOsversion();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setOsversionBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.osversion_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getTimeZone() {
            Object ref = this.timeZone_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.timeZone_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getTimeZoneBytes() {
            Object ref = this.timeZone_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.timeZone_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setTimeZone(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.timeZone_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearTimeZone() {
            this.timeZone_ = SDKRequestData.SDKWhom.getDefaultInstance().getTimeZone();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setTimeZoneBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.timeZone_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getRoleid() {
            Object ref = this.roleid_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.roleid_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getRoleidBytes() {
            Object ref = this.roleid_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.roleid_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setRoleid(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.roleid_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearRoleid() {
            this.roleid_ = SDKRequestData.SDKWhom.getDefaultInstance().getRoleid();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setRoleidBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.roleid_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getMpVersion() {
            Object ref = this.mpVersion_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.mpVersion_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getMpVersionBytes() {
            Object ref = this.mpVersion_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.mpVersion_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setMpVersion(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.mpVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearMpVersion() {
            this.mpVersion_ = SDKRequestData.SDKWhom.getDefaultInstance().getMpVersion();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setMpVersionBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.mpVersion_ = value;
               this.onChanged();
               return this;
            }
         }

         public String getMpId() {
            Object ref = this.mpId_;
            if (!(ref instanceof String)) {
               ByteString bs = (ByteString)ref;
               String s = bs.toStringUtf8();
               this.mpId_ = s;
               return s;
            } else {
               return (String)ref;
            }
         }

         public ByteString getMpIdBytes() {
            Object ref = this.mpId_;
            if (ref instanceof String) {
               ByteString b = ByteString.copyFromUtf8((String)ref);
               this.mpId_ = b;
               return b;
            } else {
               return (ByteString)ref;
            }
         }

         public SDKRequestData.SDKWhom.Builder setMpId(String value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               this.mpId_ = value;
               this.onChanged();
               return this;
            }
         }

         public SDKRequestData.SDKWhom.Builder clearMpId() {
            this.mpId_ = SDKRequestData.SDKWhom.getDefaultInstance().getMpId();
            this.onChanged();
            return this;
         }

         public SDKRequestData.SDKWhom.Builder setMpIdBytes(ByteString value) {
            if (value == null) {
               throw new NullPointerException();
            } else {
               SDKRequestData.SDKWhom.checkByteStringIsUtf8(value);
               this.mpId_ = value;
               this.onChanged();
               return this;
            }
         }

         public final SDKRequestData.SDKWhom.Builder setUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKWhom.Builder)super.setUnknownFields(unknownFields);
         }

         public final SDKRequestData.SDKWhom.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
            return (SDKRequestData.SDKWhom.Builder)super.mergeUnknownFields(unknownFields);
         }
      }
   }
}
