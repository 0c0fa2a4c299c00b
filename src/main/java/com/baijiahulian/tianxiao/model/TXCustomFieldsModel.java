/*
 * Parses a JSON payload of custom form fields and sections into typed models, and maps edited
 * fields back into name/value pairs for sending. The top-level modelWithJson builds the field and
 * section lists. Each Field.modelWithJson reads the field's metadata and options, then picks one
 * FieldValue subclass by field type. Unknown types fall back to UnSupportValue, and a value object
 * missing its key becomes NullValue. FieldValue subclasses provide display text and content-based
 * equality, and getDefaultValue builds a comparable value from the field's defaults. getSendFields
 * walks the fields in order and passes unsupported values through as their raw JSON object, so
 * they go out in the form they arrived in.
 */
package com.baijiahulian.tianxiao.model;

import android.support.annotation.NonNull;
import android.text.InputType;
import android.text.TextUtils;

import com.baijiahulian.tianxiao.base.R;
import com.baijiahulian.tianxiao.base.log.TXLog;
import com.baijiahulian.tianxiao.base.type.TXDate;
import com.baijiahulian.tianxiao.base.util.TXJsonUtil;
import com.baijiahulian.vellelor.constants.TXModelConst;
import com.baijiahulian.tianxiao.manager.TXContextManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 自定义字段模型
 */
public class TXCustomFieldsModel extends TXDataModel {

    /**
     * Tag passed to TXLog when getDefaultValue fails to parse a default string.
     */
    private static final String TAG = TXCustomFieldsModel.class.getName();

    /**
     * modelWithJson always assigns fresh lists here, so a parsed model never has null lists; a
     * model made with the no-arg constructor leaves both null.
     */
    public List<Field> fieldList;
    public List<Section> sectionList;

    /**
     * Returns a model with two empty lists when isValidJson rejects the input, never null. Each
     * array slot yields exactly one entry in array order, so list positions match JSON positions.
     * Field.modelWithJson turns a slot it rejects into a Field with empty options and null type
     * and value.
     */
    public static TXCustomFieldsModel modelWithJson(JsonElement jsonElement) {
        TXCustomFieldsModel model = new TXCustomFieldsModel();
        model.fieldList = new ArrayList<>();
        model.sectionList = new ArrayList<>();
        if (isValidJson(jsonElement)) {
            JsonObject object = jsonElement.getAsJsonObject();
            JsonArray fieldListArray = TXJsonUtil.getJsonArray(object, "fieldList");
            // The size check only skips the loop; a missing or empty array leaves the list empty.
            if (fieldListArray != null && fieldListArray.size() > 0) {
                for (int i = 0; i < fieldListArray.size(); i++) {
                    Field field = Field.modelWithJson(TXJsonUtil.getJsonObject(fieldListArray, i));
                    model.fieldList.add(field);
                }
            }
            JsonArray sectionListArray = TXJsonUtil.getJsonArray(object, "sectionList");
            if (sectionListArray != null && sectionListArray.size() > 0) {
                for (int i = 0; i < sectionListArray.size(); i++) {
                    Section section = Section.modelWithJson(TXJsonUtil.getJsonObject(sectionListArray, i));
                    model.sectionList.add(section);
                }
            }
        }
        return model;
    }

    /**
     * Null-tolerant equality: true for the same reference (including both null), otherwise
     * o1.equals(o2). For example, (null, "a") gives false, and ("a", "a") gives true.
     */
    private static boolean commonEquals(Object o1, Object o2) {
        return o1 == o2 || (o1 != null && o1.equals(o2));
    }


    /**
     * An invalid element counts as empty, so every value parser that calls this returns NullValue
     * for it instead of reading fields from it.
     */
    private static boolean checkValueEmpty(JsonElement jsonElement, String key) {
        if (!isValidJson(jsonElement)) return true;
        return TXJsonUtil.checkValueEmpty(jsonElement.getAsJsonObject(), key);
    }

    /**
     * Produces one SendField per Field, in list order, copying the name; null or empty input gives
     * an empty list. A Field whose value was never set contributes a SendField with a null value.
     */
    public static List<SendField> getSendFields(List<Field> fields) {
        List<SendField> sendFields = new ArrayList<>();
        if (fields == null || fields.isEmpty()) return sendFields;
        for (Field field : fields) {
            SendField sendField = new SendField();
            sendField.name = field.name;
            // UnSupportValue is unwrapped to its stored JsonObject (null if it was parsed from an
            // invalid element), so a field of unknown type is sent with its original JSON. Every
            // other FieldValue is sent as the object itself.
            if (field.value instanceof UnSupportValue) {
                sendField.value = ((UnSupportValue) field.value).jsonObject;
            } else {
                sendField.value = field.value;
            }
            sendFields.add(sendField);
        }
        return sendFields;
    }

    /**
     * One selectable choice of a radio or checkbox field; it is also the element type of
     * CheckboxValue selections.
     */
    public static class Option extends TXDataModel {

        public int id;
        public String value;
        /**
         * Starts FALSE, so an Option built with the constructor never counts as a default in
         * getDefaultValue.
         */
        public TXModelConst.BoolType isDefault = TXModelConst.BoolType.FALSE;

        public Option() {
        }

        public static Option modelWithJson(JsonElement jsonElement) {
            Option model = new Option();
            if (isValidJson(jsonElement)) {
                JsonObject object = jsonElement.getAsJsonObject();
                model.id = TXJsonUtil.getInt(object, "id", 0);
                model.value = TXJsonUtil.getString(object, "value", "");
                // The flag arrives as an int (missing gives 0) and is mapped through
                // BoolType.valueOf.
                model.isDefault = TXModelConst.BoolType.valueOf(TXJsonUtil.getInt(object, "isDefault", 0));
            }
            return model;
        }

        @Override
        public String toString() {
            // Display text of the option; null for an Option built with the constructor and not
            // filled in.
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            Option option = (Option) o;

            // isDefault is ignored, so a default option copied into a CheckboxValue equals the
            // same option parsed from a saved value regardless of its flag.
            return id == option.id && commonEquals(value, option.value);

        }

        @Override
        public int hashCode() {
            // Hash mixes the value's hash with id. For value null and id 5: result is 0, then
            // (31*0+5) ^ (5>>>31) = 5 ^ 0 = 5. For a negative id, id>>>31 is 1 and flips the
            // lowest bit. Equal options share id and value, so they share a hash.
            int result = (value == null ? 0 : value.hashCode());
            result = (31 * result + id) ^ (id >>> 31);
            return result;
        }
    }

    /**
     * A description/number pair read from sectionList; missing keys give "" and 0.
     */
    public static class Section extends TXDataModel {

        public String desc;
        public int value;

        public Section() {
        }

        public static Section modelWithJson(JsonElement jsonElement) {
            Section model = new Section();
            if (isValidJson(jsonElement)) {
                JsonObject object = jsonElement.getAsJsonObject();
                model.desc = TXJsonUtil.getString(object, "desc", "");
                model.value = TXJsonUtil.getInt(object, "value", 0);
            }
            return model;
        }

    }

    /**
     * Plain holder produced only by getSendFields; value holds either a FieldValue or a raw
     * JsonObject.
     */
    public static class SendField {

        public String name;
        public Object value;
    }

    public static class Field extends TXDataModel {

        /**
         * isRequired compares against this, so any other stored number, including the 0 used for a
         * missing key, means optional.
         */
        private static final int FIELD_REQUIRE_YES = 1;

        public long id;// 字段id
        public com.baijiahulian.vellelor.constant.TXModelConst.FieldType type;// 字段类型
        public String name;// 唯一标识名字
        public String label;// 字段标签名
        public List<Option> options;// 选项列表
        public String defaultValue;// 字段默认值(单选、多选默认选项)
        private int required;// 字段是否必填( 0=非必填, 1=必填)
        public FieldValue value;//字段填写值
        public int sectionType;//字段section类型
        public int isPause;//字段添加时是否为暂停状态
        public Section tempSection;//临时字段，用于放置标识一个section是否发生改变
        public int maxLength = 30;
        /**
         * modelWithJson switches this to number input for Number_Int and to decimal number input
         * for Number_Float; every other type keeps plain text.
         */
        public int inputType = InputType.TYPE_CLASS_TEXT;

        /**
         * Builds a fresh, non-null value from defaultValue or the options. Text returns the string
         * as-is. Int, Float, Date and DateTime parse it, and a parse failure is logged and gives
         * NullValue. For example, Number_Int with "12" gives IntValue(12), and "12.5" throws
         * NumberFormatException and gives NullValue. Date and DateTime expect a plain decimal long
         * such as "86400000", not a formatted date. An empty default, Img, Location, Tag and any
         * other type end in NullValue.
         */
        @NonNull
        public FieldValue getDefaultValue() {
            if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Text && !TextUtils.isEmpty(defaultValue)) {
                return new TextValue(defaultValue);
            } else if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Number_Int && !TextUtils.isEmpty(defaultValue)) {
                int defaultI = 0;
                try {
                    defaultI = Integer.parseInt(defaultValue);
                } catch (Exception e) {
                    TXLog.e(TAG, e);
                    return new NullValue();
                }
                return new IntValue(defaultI);
            } else if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Number_Float && !TextUtils.isEmpty(defaultValue)) {
                float defaultF = 0;
                try {
                    defaultF = Float.parseFloat(defaultValue);
                } catch (Exception e) {
                    TXLog.e(TAG, e);
                    return new NullValue();
                }
                return new FloatValue(defaultF);
            } else if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Radio) {
                // The first option flagged TRUE wins; with none flagged, control reaches the final
                // NullValue.
                if (options != null && !options.isEmpty()) {
                    for (Option option : options) {
                        if (option.isDefault == TXModelConst.BoolType.TRUE) {
                            return new RadioValue(option.id, option.value);
                        }
                    }
                }
            } else if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Checkbox) {
                if (options != null && !options.isEmpty()) {
                    // Collects every option flagged TRUE, keeping the order of the options list.
                    ArrayList<Option> values = new ArrayList<>();
                    for (Option option : options) {
                        if (option.isDefault == TXModelConst.BoolType.TRUE) {
                            values.add(option);
                        }
                    }
                    // No flagged option gives NullValue rather than an empty CheckboxValue.
                    if (!values.isEmpty()) {
                        return new CheckboxValue(values);
                    }
                }
            } else if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Date && !TextUtils.isEmpty(defaultValue)) {
                long defaultL = 0;
                try {
                    defaultL = Long.parseLong(defaultValue);
                } catch (Exception e) {
                    TXLog.e(TAG, e);
                    return new NullValue();
                }
                return new DateValue(defaultL);
            } else if (type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.DateTime && !TextUtils.isEmpty(defaultValue)) {
                long defaultL = 0;
                try {
                    defaultL = Long.parseLong(defaultValue);
                } catch (Exception e) {
                    TXLog.e(TAG, e);
                    return new NullValue();
                }
                return new DateTimeValue(defaultL);
            }
            return new NullValue();
        }

        public boolean isRequired() {
            return required == FIELD_REQUIRE_YES;
        }

        public Field() {
        }

        /**
         * options is always non-null here, even for rejected input. Scalar keys use defaults (0 or
         * ""), and the value object is parsed only after type is known, because type decides which
         * parser runs. A type matching none of the branches, including whatever valueOf yields for
         * an unrecognised number, is handled by UnSupportValue.
         */
        public static Field modelWithJson(JsonElement jsonElement) {
            Field field = new Field();
            field.options = new ArrayList<>();
            if (isValidJson(jsonElement)) {
                JsonObject object = jsonElement.getAsJsonObject();
                field.id = TXJsonUtil.getLong(object, "id", 0);
                field.isPause = TXJsonUtil.getInt(object, "isPause", 0);
                field.required = TXJsonUtil.getInt(object, "required", 0);
                field.sectionType = TXJsonUtil.getInt(object, "sectionType", 0);
                field.type = com.baijiahulian.vellelor.constant.TXModelConst.FieldType.valueOf(TXJsonUtil.getInt(object, "type", 0));
                field.defaultValue = TXJsonUtil.getString(object, "defaultValue", "");
                field.label = TXJsonUtil.getString(object, "label", "");
                field.name = TXJsonUtil.getString(object, "name", "");
                JsonArray optionsArray = TXJsonUtil.getJsonArray(object, "options");
                if (optionsArray != null && optionsArray.size() > 0) {
                    for (int i = 0; i < optionsArray.size(); i++) {
                        Option entity = Option.modelWithJson(TXJsonUtil.getJsonObject(optionsArray, i));
                        field.options.add(entity);
                    }
                }
                // The value object may be absent. Each typed parser then returns NullValue, while
                // UnSupportValue keeps a null jsonObject.
                JsonObject valueObject = TXJsonUtil.getJsonObject(object, "value");
                if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Text) {
                    field.value = TextValue.modelWithJson(valueObject);
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Radio) {
                    field.value = RadioValue.modelWithJson(valueObject);
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Checkbox) {
                    field.value = CheckboxValue.modelWithJson(valueObject);
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Date) {
                    field.value = DateValue.modelWithJson(valueObject);
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.DateTime) {
                    field.value = DateTimeValue.modelWithJson(valueObject);
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Number_Int) {
                    field.value = IntValue.modelWithJson(valueObject);
                    // inputType is changed only here and for Number_Float below.
                    field.inputType = InputType.TYPE_CLASS_NUMBER;
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Number_Float) {
                    field.value = FloatValue.modelWithJson(valueObject);
                    field.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Img) {
                    field.value = ImgValue.modelWithJson(valueObject);
                } else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Location) {
                    field.value = LocationValue.modelWithJson(valueObject);
                }else if (field.type == com.baijiahulian.vellelor.constant.TXModelConst.FieldType.Tag) {
                    field.value = TagValue.modelWithJson(valueObject);
                }else {
                    field.value = UnSupportValue.modelWithJson(valueObject);
                }
            }
            return field;
        }
    }


    /**
     * Base of all field values. Its default equality compares display text, so subclasses that
     * don't override it, such as NullValue, compare by what they show. hashCode uses the display
     * text's hash, or the identity hash when the display text is null.
     */
    public static abstract class FieldValue extends TXDataModel {

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            // Uses instanceof rather than a class check, so this equality accepts any FieldValue
            // subclass.
            if (!(o instanceof FieldValue)) return false;
            FieldValue that = (FieldValue) o;
            return commonEquals(getDisplayContent(), that.getDisplayContent());
        }

        @Override
        public int hashCode() {
            return getDisplayContent() != null ? getDisplayContent().hashCode() : super.hashCode();
        }

        /**
         * Text shown for the value; CheckboxValue, TagValue and NullValue return "" when empty,
         * while TextValue, RadioValue and ImgValue may return null.
         */
        public abstract String getDisplayContent();
    }

    /**
     * Free-text value. modelWithJson returns NullValue when TXJsonUtil reports "content" empty.
     */
    public static class TextValue extends FieldValue {
        public String content;

        public TextValue() {
        }

        public TextValue(String content) {
            this.content = content;
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "content")) {
                return new NullValue();
            }
            TextValue model = new TextValue();
            JsonObject object = jsonElement.getAsJsonObject();
            model.content = TXJsonUtil.getString(object, "content", "");
            return model;
        }

        @Override
        public String getDisplayContent() {
            return content;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TextValue textValue = (TextValue) o;

            // Compares content only, null-tolerantly, and only against another TextValue.
            return commonEquals(content, textValue.content);

        }

        @Override
        public int hashCode() {
            return content != null ? content.hashCode() : super.hashCode();
        }
    }

    /**
     * Selected choice of a radio field, stored as option id and option text. Equality needs both
     * to match, like Option.equals, so getDefaultValue's RadioValue(option.id, option.value)
     * equals a parsed value with the same id and text.
     */
    public static class RadioValue extends FieldValue {

        public int id;
        public String value;

        public RadioValue() {
        }

        public RadioValue(int id, String value) {
            this.id = id;
            this.value = value;
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            // Only an empty "id" makes the value NullValue; a missing "value" still yields a
            // RadioValue with text "".
            if (checkValueEmpty(jsonElement, "id")) {
                return new NullValue();
            }
            RadioValue model = new RadioValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.id = TXJsonUtil.getInt(object, "id", 0);
            model.value = TXJsonUtil.getString(object, "value", "");
            return model;
        }

        @Override
        public String getDisplayContent() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            RadioValue that = (RadioValue) o;

            return id == that.id && commonEquals(value, that.value);

        }

        @Override
        public int hashCode() {
            // For id 3 and value "A": 3 ^ (3>>>31) = 3, then 31*3 + "A".hashCode() = 93 + 65 =
            // 158.
            int result = id ^ (id >>> 31);
            result = 31 * result + (value != null ? value.hashCode() : 0);
            return result;
        }
    }

    /**
     * Selected options of a checkbox field. The list constructor copies the given elements into
     * this value's own list, so later changes to the caller's list don't reach it.
     */
    public static class CheckboxValue extends FieldValue {

        public ArrayList<Option> options = new ArrayList<>();

        public CheckboxValue() {
        }

        public CheckboxValue(ArrayList<Option> values) {
            this();
            if (!values.isEmpty()) {
                options.addAll(values);
            }
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            // Only an empty "options" key gives NullValue; each array element goes through
            // Option.modelWithJson in order.
            if (checkValueEmpty(jsonElement, "options")) {
                return new NullValue();
            }
            CheckboxValue model = new CheckboxValue();
            JsonObject object = jsonElement.getAsJsonObject();
            JsonArray optionsArray = TXJsonUtil.getJsonArray(object, "options");
            if (optionsArray != null && optionsArray.size() > 0) {
                for (JsonElement option : optionsArray) {
                    model.options.add(Option.modelWithJson(option));
                }
            }
            return model;
        }

        @Override
        public String getDisplayContent() {
            // Joins option texts with commas: "A","B" builds ",A,B", and substring(1) drops the
            // leading comma to give "A,B". No spaces are added.
            if (!options.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (Option option : options) {
                    sb.append(",").append(option.value);
                }
                return sb.substring(1);
            }
            return "";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            CheckboxValue that = (CheckboxValue) o;

            // Two empty (or null) lists are equal. Otherwise list equality applies, which is
            // order-sensitive and uses Option.equals, so [A,B] and [B,A] differ.
            if ((options != null && !options.isEmpty()) || (that.options != null && !that.options.isEmpty())) {
                return commonEquals(options, that.options);
            }

            return true;

        }

        @Override
        public int hashCode() {
            return options != null ? options.hashCode() : super.hashCode();
        }
    }

    /**
     * Date value stored as a long and formatted by TXDate.formatYYYYMD for display. Equality and
     * hash use the raw long, so two values showing the same day but holding different numbers are
     * unequal.
     */
    public static class DateValue extends FieldValue {

        public long content = 0;

        public DateValue() {
        }

        public DateValue(long content) {
            this.content = content;
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "content")) {
                return new NullValue();
            }
            DateValue model = new DateValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.content = TXJsonUtil.getLong(object, "content", 0);
            return model;
        }

        @Override
        public String getDisplayContent() {
            return new TXDate(content).formatYYYYMD();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DateValue dateValue = (DateValue) o;

            return content == dateValue.content;

        }

        @Override
        public int hashCode() {
            // Folds the long into an int. For content 5: 5 ^ 0 = 5. For content 2^32: 2^32 ^ 1
            // gives 2^32+1, which casts to 1.
            return (int) (content ^ (content >>> 32));
        }
    }

    /**
     * Same storage and comparison as DateValue, but displayed through formatYYYYMDHHMM.
     */
    public static class DateTimeValue extends FieldValue {

        public long content = 0;

        public DateTimeValue() {
        }

        public DateTimeValue(long content) {
            this.content = content;
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "content")) {
                return new NullValue();
            }
            DateTimeValue model = new DateTimeValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.content = TXJsonUtil.getLong(object, "content", 0);
            return model;
        }

        @Override
        public String getDisplayContent() {
            return new TXDate(content).formatYYYYMDHHMM();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DateTimeValue dateTimeValue = (DateTimeValue) o;

            return content == dateTimeValue.content;

        }

        @Override
        public int hashCode() {
            return (int) (content ^ (content >>> 32));
        }
    }

    /**
     * Integer value stored as a long and read with getLong. getDefaultValue passes its parsed int,
     * widened. Display is String.valueOf, so 42 shows "42".
     */
    public static class IntValue extends FieldValue {

        public long content = 0;

        public IntValue() {
        }

        public IntValue(long content) {
            this.content = content;
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "content")) {
                return new NullValue();
            }
            IntValue model = new IntValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.content = TXJsonUtil.getLong(object, "content", 0);
            return model;
        }

        @Override
        public String getDisplayContent() {
            return String.valueOf(content);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            IntValue intValue = (IntValue) o;

            return content == intValue.content;

        }

        @Override
        public int hashCode() {
            return (int) (content ^ (content >>> 32));
        }
    }

    /**
     * Decimal value stored as a float. Display via String.valueOf(float) shows 2.5f as "2.5" and
     * 3f as "3.0", so whole numbers carry ".0".
     */
    public static class FloatValue extends FieldValue {

        public float content = 0;

        public FloatValue() {
        }

        public FloatValue(float content) {
            this.content = content;
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "content")) {
                return new NullValue();
            }
            FloatValue model = new FloatValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.content = TXJsonUtil.getFloat(object, "content", 0);
            return model;
        }

        @Override
        public String getDisplayContent() {
            return String.valueOf(content);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            FloatValue floatValue = (FloatValue) o;

            // Primitive float comparison, so 0.0f equals -0.0f.
            return content == floatValue.content;

        }

        @Override
        public int hashCode() {
            // Hashes only the truncated integer part: 2.5f and 2.9f both hash as 2. Equal floats
            // truncate alike, so they still share a hash.
            long longContent = (long) content;
            return (int) (longContent ^ (longContent >>> 32));
        }
    }


    /**
     * Location value wrapping a TXMapAddressModel parsed from "addressDetail". Display and
     * equality come from that model's getAddressStr and equals.
     */
    public static class LocationValue extends FieldValue {

        public TXMapAddressModel addressDetail = new TXMapAddressModel();

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "addressDetail")) {
                return new NullValue();
            }
            LocationValue model = new LocationValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.addressDetail = TXMapAddressModel.modelWithJson(TXJsonUtil.getJsonObject(object, "addressDetail"));
            return model;
        }

        @Override
        public String getDisplayContent() {
            return addressDetail.getAddressStr();
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            LocationValue locationValue = (LocationValue) o;

            return commonEquals(addressDetail, locationValue.addressDetail);

        }

        @Override
        public int hashCode() {
            return addressDetail != null ? addressDetail.hashCode() : super.hashCode();
        }
    }

    /**
     * Image value. Only an empty "url" gives NullValue. storageId, width and height are read, but
     * equality and hash use the url alone, so the same url with different sizes compares equal.
     */
    public static class ImgValue extends FieldValue {

        public long storageId;
        public String url;
        public int width;
        public int height;

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "url")) {
                return new NullValue();
            }
            ImgValue model = new ImgValue();
            JsonObject object = jsonElement.getAsJsonObject();

            model.storageId = TXJsonUtil.getLong(object, "storageId", 0);
            model.url = TXJsonUtil.getString(object, "url", "");
            model.width = TXJsonUtil.getInt(object, "width", 0);
            model.height = TXJsonUtil.getInt(object, "height", 0);
            return model;
        }

        @Override
        public String getDisplayContent() {
            return url;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            ImgValue imgValue = (ImgValue) o;

            return commonEquals(url, imgValue.url);

        }

        @Override
        public int hashCode() {
            return url != null ? url.hashCode() : super.hashCode();
        }
    }


    /**
     * List of tag strings. The list constructor copies elements into its own list, and
     * modelWithJson reads each array element with getAsString in order.
     */
    public static class TagValue extends FieldValue {

        public ArrayList<String> tags = new ArrayList<>();

        public TagValue() {
        }

        public TagValue(ArrayList<String> tags) {
            this();
            if (!tags.isEmpty()) {
                this.tags.addAll(tags);
            }
        }

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            if (checkValueEmpty(jsonElement, "tags")) {
                return new NullValue();
            }
            TagValue model = new TagValue();
            JsonObject object = jsonElement.getAsJsonObject();
            JsonArray tagsArray = TXJsonUtil.getJsonArray(object, "tags");
            if (tagsArray != null && tagsArray.size() > 0) {
                for (JsonElement tag : tagsArray) {
                    model.tags.add(tag.getAsString());
                }
            }
            return model;
        }

        @Override
        public String getDisplayContent() {
            // Joined like CheckboxValue: ["x","y"] gives "x,y", and an empty list gives "".
            if (!tags.isEmpty()) {
                StringBuilder sb = new StringBuilder();
                for (String tag : tags) {
                    sb.append(",").append(tag);
                }
                return sb.substring(1);
            }
            return "";
        }

        @Override
        public boolean equals(Object o) {

            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            TagValue that = (TagValue) o;

            // Two empty lists are equal; otherwise list equality applies, which is
            // order-sensitive.
            if ((tags != null && !tags.isEmpty()) || (that.tags != null && !that.tags.isEmpty())) {
                return commonEquals(tags, that.tags);
            }

            return true;
        }

        @Override
        public int hashCode() {
            return tags != null ? tags.hashCode() : super.hashCode();
        }
    }


    /**
     * Holds the raw value object of a field whose type has no parser. Unlike the other parsers it
     * never returns NullValue; a missing value leaves jsonObject null. Every instance displays the
     * same localized string from TXContextManager, while equality and hash follow the stored JSON.
     */
    public static class UnSupportValue extends FieldValue {

        public JsonObject jsonObject;

        public static FieldValue modelWithJson(JsonElement jsonElement) {
            UnSupportValue model = new UnSupportValue();
            if (UnSupportValue.isValidJson(jsonElement)) {
                model.jsonObject = jsonElement.getAsJsonObject();
            }
            return model;
        }

        @Override
        public String getDisplayContent() {
            return TXContextManager.getInstance().getString(R.string.tx_field_type_unsupported);
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            UnSupportValue that = (UnSupportValue) o;

            return commonEquals(jsonObject, that.jsonObject);

        }

        @Override
        public int hashCode() {
            return jsonObject != null ? jsonObject.hashCode() : super.hashCode();
        }
    }

    /**
     * Marks an absent or unparsable value and displays "". It inherits FieldValue equality, so it
     * equals any FieldValue whose display text is "", such as TextValue(""), and its hash is
     * "".hashCode(), which is 0.
     */
    public static class NullValue extends FieldValue {

        @Override
        public String getDisplayContent() {
            return "";
        }
    }
}
