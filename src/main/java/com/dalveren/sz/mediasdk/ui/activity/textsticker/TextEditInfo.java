/*
 * Holds the editable state of one text sticker (its text, colours, size, font, position,
 * text-to-speech audio, hashtag, effect and art-text settings) and passes it between components as
 * a Parcelable. Instances come from the no-argument or value constructor, from the copy
 * constructor, or from a Parcel through CREATOR. The Parcel constructor must read fields in
 * exactly the order writeToParcel writes them, after the superclass's own part. The text-to-speech
 * helpers all act on one SSZTextTtsEntity and treat a missing entity as tts -1, duration 0 and
 * path "". The effect entity, art-text model, size map and edit flags stay in memory only, since
 * writeToParcel does not write them.
 */
package com.dalveren.sz.mediasdk.ui.activity.textsticker;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.dalveren.sz.mediasdk.effecttext.entity.EffectTextEntity;
import com.dalveren.sz.mediasdk.sticker.StickerType;
import com.dalveren.sz.mediasdk.text.bean.SSZMediaArtTextModel;
import com.dalveren.sz.mediasdk.ui.view.edit.base.BaseItemInfo;
import com.dalveren.sz.mediasdk.ui.view.edit.hashtag.SSZStickerHashtagModel;
import com.dalveren.sz.mediasdk.ui.view.edit.tts.SSZTextTtsEntity;

import java.util.HashMap;

@Keep
public class TextEditInfo extends BaseItemInfo {
    private static final long serialVersionUID = -3439908439018764280L;
    /**
     * Copied by the copy constructor and parceled right after the hashtag model.
     */
    private int fontHighlightType = 0;
    /** An edit of the text not yet applied to its sticker; dropped once the sticker is touched. */
    public transient TextEditInfo pendingUpdate;
    
    private String text;
    private int fontColorId;
    private int backgroundColorId;
    
    private boolean isHighLight;

    /**
     * Zero means not set yet; getTextSize turns it into 28 on first read.
     */
    private float textSize;
    
    private HashMap<Integer, Integer> charCountOfSize;
    private int fontId;
    private float viewX;
    private String colorInfo;
    private String colorInfoIds;
    private int width;
    private int height;
    /**
     * Both plain constructors start it as tts -1, duration 0 and path "", the same values
     * resetTtsInfo writes back.
     */
    private SSZTextTtsEntity ttsEntity;
    private EffectTextEntity effectTextEntity;
    private SSZStickerHashtagModel hashtagModel;
    private SSZMediaArtTextModel artTextModel;
    
    private boolean useDefaultColor;
    private boolean artTextChange;
    
    private boolean isArtText;

    
    private boolean needRecreate;
    private boolean needCalculateOverlap;

    
    /**
     * Leaves text null and textSize 0, so the first getTextSize call returns 28.
     */
    public TextEditInfo() {
        super();
        type = StickerType.Text.code;
        ttsEntity = new SSZTextTtsEntity(-1, 0, "");
        hashtagModel = new SSZStickerHashtagModel();
    }
    
    /**
     * Sets fontId to 0 explicitly; colour ids and size come straight from the caller without
     * checks.
     */
    public TextEditInfo(String text, int fontColorId, int backgroundColorId, boolean isHighLight, float textSize) {
        super();
        this.text = text;
        this.fontColorId = fontColorId;
        this.backgroundColorId = backgroundColorId;
        this.isHighLight = isHighLight;
        this.textSize = textSize;
        type = StickerType.Text.code;
        fontId = 0;
        ttsEntity = new SSZTextTtsEntity(-1, 0, "");
        hashtagModel = new SSZStickerHashtagModel();
    }
    
    /**
     * Copies field by field, but ttsEntity, hashtagModel, effectTextEntity, artTextModel and
     * charCountOfSize are shared references, so changing TTS data or the hashtag on the copy also
     * changes the source. textSize is read from the field, not through getTextSize, so a source
     * still at 0 gives a copy at 0.
     */
    public TextEditInfo(TextEditInfo textEditInfo) {
        super(textEditInfo);
        this.text = textEditInfo.getText();
        this.fontColorId = textEditInfo.getFontColorId();
        this.backgroundColorId = textEditInfo.getBackgroundColorId();
        this.isHighLight = textEditInfo.isHighLight();
        this.textSize = textEditInfo.textSize;
        this.charCountOfSize = textEditInfo.getCharCountOfSize();
        this.type = textEditInfo.type;
        this.viewX = textEditInfo.getViewX();
        this.fontId = textEditInfo.getFontId();
        this.accumulate = textEditInfo.accumulate;
        this.moveTime = textEditInfo.moveTime;
        this.rotateTime = textEditInfo.rotateTime;
        this.resizeTime = textEditInfo.resizeTime;
        this.angle = textEditInfo.angle;
        this.preciseAngle = textEditInfo.preciseAngle;
        this.ttsEntity = textEditInfo.getTtsEntity();
        this.hashtagModel = textEditInfo.getHashtagModel();
        this.effectTextEntity = textEditInfo.getEffectTextEntity();
        this.id = textEditInfo.id;
        this.fontHighlightType = textEditInfo.getFontHighlightType();
        this.isArtText = textEditInfo.isArtText;
        this.artTextModel = textEditInfo.getArtTextModel();
    }
    
    /**
     * Reads in the same order writeToParcel writes: text, the two colour ids, highlight byte,
     * size, viewX, font, the two colour strings, width, height, tts, hashtag, highlight type and
     * art-text byte. Any change to one side needs the same change on the other.
     */
    public TextEditInfo(Parcel in) {
        super(in);
        fontHighlightType = 0;
        text = in.readString();
        fontColorId = in.readInt();
        backgroundColorId = in.readInt();
        isHighLight = in.readByte() != 0;
        textSize = in.readFloat();
        viewX = in.readFloat();
        fontId = in.readInt();
        colorInfo = in.readString();
        colorInfoIds = in.readString();
        width = in.readInt();
        height = in.readInt();
        // A null written by writeParcelable reads back as null, which the tts helpers' null checks
        // cover.
        ttsEntity = in.readParcelable(SSZTextTtsEntity.class.getClassLoader());
        hashtagModel = in.readParcelable(SSZStickerHashtagModel.class.getClassLoader());
        fontHighlightType = in.readInt();
        isArtText = in.readByte() != 0;
    }
    
    /**
     * Returns "" rather than null when there is no model or its path is empty, so callers can test
     * the result with isEmpty alone.
     */
    public String getArtTextPath() {
        if (artTextModel != null && !TextUtils.isEmpty(artTextModel.getPath())) {
            return artTextModel.getPath();
        } else {
            return "";
        }
    }
    
    /**
     * Changes the existing entity in place instead of replacing it, so a copy that shares it is
     * reset too; without an entity it does nothing.
     */
    public void resetTtsInfo() {
        if (ttsEntity != null) {
            ttsEntity.setTts(-1);
            ttsEntity.setDuration(0);
            ttsEntity.setPath("");
        }
    }
    
    public float getTextSize() {
        // A stored 0 is replaced by 28 and kept, so this getter also writes the field; for
        // example, a freshly built default instance returns 28 and now holds 28.
        if (textSize == 0) {
            textSize = 28f;
        }
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }
    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public int getFontColorId() {
        return fontColorId;
    }

    public void setFontColorId(int fontColorId) {
        this.fontColorId = fontColorId;
    }

    public int getBackgroundColorId() {
        return backgroundColorId;
    }

    public void setBackgroundColorId(int backgroundColorId) {
        this.backgroundColorId = backgroundColorId;
    }

    public boolean isHighLight() {
        return isHighLight;
    }

    public void setHighLight(boolean highLight) {
        isHighLight = highLight;
    }

    public HashMap<Integer, Integer> getCharCountOfSize() {
        return charCountOfSize;
    }
    
    public void setCharCountOfSize(HashMap<Integer, Integer> charCountOfSize) {
        this.charCountOfSize = charCountOfSize;
    }

    public float getViewX() {
        return viewX;
    }

    public void setViewX(float viewX) {
        this.viewX = viewX;
    }

    public int getFontId() {
        return fontId;
    }

    public void setFontId(int fontId) {
        this.fontId = fontId;
    }

    public String getColorInfo() {
        return colorInfo;
    }

    public void setColorInfo(String colorInfo) {
        this.colorInfo = colorInfo;
    }

    public String getColorInfoIds() {
        return colorInfoIds;
    }

    public void setColorInfoIds(String colorInfoIds) {
        this.colorInfoIds = colorInfoIds;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public SSZTextTtsEntity getTtsEntity() {
        return ttsEntity;
    }

    public void setTtsEntity(SSZTextTtsEntity ttsEntity) {
        this.ttsEntity = ttsEntity;
    }
    
    /**
     * -1 stands for no entity, the same value a fresh entity starts with.
     */
    public int getTts() {
        return ttsEntity == null ? -1 : ttsEntity.getTts();
    }
    
    public void setTts(int tts) {
        if (ttsEntity != null) {
            ttsEntity.setTts(tts);
            // Only tts 0 clears the audio path and duration; any other value, including -1, keeps
            // them. For example, setTts(0) after path "a.mp3" and duration 3000 leaves path "" and
            // duration 0.
            if (tts == 0) {
                ttsEntity.setPath("");
                ttsEntity.setDuration(0);
            }
        }
    }
    
    /**
     * Does nothing when ttsEntity is null, like setTtsPath.
     */
    public void setTtsDuration(long duration) {
        if (ttsEntity != null) {
            ttsEntity.setDuration(duration);
        }
    }
    
    public void setTtsPath(String path) {
        if (ttsEntity != null) {
            ttsEntity.setPath(path);
        }
    }
    public String getTtsPath() {
        return ttsEntity == null ? "" : ttsEntity.getPath();
    }
    
    public long getTtsDuration() {
        return ttsEntity == null ? 0 : ttsEntity.getDuration();
    }
    
    @NonNull
    @Override
    public String toString() {
        // The effectTextEntity value is printed under the label textEditConfig.
        return "TextEditInfo{" +
            "text='" + text + '\'' +
            ", fontColorId=" + fontColorId +
            ", backgroundColorId=" + backgroundColorId +
            ", isHighLight=" + isHighLight +
            ", textSize=" + textSize +
            ", charCountOfSize=" + charCountOfSize +
            ", viewX=" + viewX +
            ", fontId=" + fontId +
            ", colorInfo='" + colorInfo + '\'' +
            ", colorInfoIds='" + colorInfoIds + '\'' +
            ", width=" + width +
            ", height=" + height +
            ", ttsEntity=" + ttsEntity +
            ", textEditConfig=" + effectTextEntity +
            ", fontHighlightType=" + fontHighlightType +
            ", isArtText=" + isArtText +
            '}';
    }
    
    public EffectTextEntity getEffectTextEntity() {
        return effectTextEntity;
    }
    
    public void setEffectTextEntity(EffectTextEntity effectTextEntity) {
        this.effectTextEntity = effectTextEntity;
    }
    
    
    /**
     * True only when the whole chain is non-null: entity, its config and that config's background
     * configs.
     */
    public boolean isUseEffectText() {
        return effectTextEntity != null && effectTextEntity.getConfig() != null
            && effectTextEntity.getConfig().getBgConfigs() != null;
    }
    
    
    /**
     * Same null chain as isUseEffectText, but it ends in the line background configs.
     */
    public boolean isUseFontEffectText() {
        return effectTextEntity != null && effectTextEntity.getConfig() != null
            && effectTextEntity.getConfig().getLineBgConfigs() != null;
    }
    
    
    /**
     * True if either kind of background config is present; for example, a config with only line
     * background configs makes this true while isUseEffectText is false.
     */
    public boolean isUseBgEffectText() {
        return isUseEffectText() || isUseFontEffectText();
    }
    
    public SSZStickerHashtagModel getHashtagModel() {
        return hashtagModel;
    }
    
    public void setHashtagModel(SSZStickerHashtagModel hashtagModel) {
        this.hashtagModel = hashtagModel;
    }
    
    public int getFontHighlightType() {
        return fontHighlightType;
    }
    
    public void setFontHighlightType(int fontHighlightType) {
        this.fontHighlightType = fontHighlightType;
    }
    
    public boolean isUseDefaultColor() {
        return useDefaultColor;
    }
    
    public void setUseDefaultColor(boolean useDefaultColor) {
        this.useDefaultColor = useDefaultColor;
    }
    
    public boolean isArtTextChange() {
        return artTextChange;
    }
    
    public void setArtTextChange(boolean artTextChange) {
        this.artTextChange = artTextChange;
    }

    
    public boolean isArtText() {
        return isArtText;
    }

    
    public void setArtText(boolean artText) {
        isArtText = artText;
    }

    
    public SSZMediaArtTextModel getArtTextModel() {
        return artTextModel;
    }

    
    public void setArtTextModel(SSZMediaArtTextModel artTextModel) {
        this.artTextModel = artTextModel;
    }
    
    /**
     * Not parceled and not copied by the copy constructor, so it is false again on any such new
     * instance.
     */
    public boolean isNeedRecreate() {
        return needRecreate;
    }
    
    
    public void setNeedRecreate(boolean needRecreate) {
        this.needRecreate = needRecreate;
    }
    
    
    public boolean isNeedCalculateOverlap() {
        return needCalculateOverlap;
    }
    
    
    public void setNeedCalculateOverlap(boolean needCalculateOverlap) {
        this.needCalculateOverlap = needCalculateOverlap;
    }
    
    
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The superclass writes first because the Parcel constructor calls super(in) before
        // reading this class's fields.
        super.writeToParcel(dest, flags);
        dest.writeString(text);
        dest.writeInt(fontColorId);
        dest.writeInt(backgroundColorId);
        // Booleans go out as one byte, 1 or 0, and the reader treats any non-zero byte as true.
        dest.writeByte((byte) (isHighLight ? 1 : 0));
        dest.writeFloat(textSize);
        dest.writeFloat(viewX);
        dest.writeInt(fontId);
        dest.writeString(colorInfo);
        dest.writeString(colorInfoIds);
        dest.writeInt(width);
        dest.writeInt(height);
        // writeParcelable also accepts a null entity or model and records it as null.
        dest.writeParcelable(ttsEntity, flags);
        dest.writeParcelable(hashtagModel, flags);
        dest.writeInt(fontHighlightType);
        dest.writeByte((byte) (isArtText ? 1 : 0));
    }
    
    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }
    
    /**
     * Android unparceling looks up this public static field by its exact name CREATOR to rebuild
     * instances, which is why it must stay public, static and named so.
     */
    public static final Parcelable.Creator<TextEditInfo> CREATOR = new Parcelable.Creator<TextEditInfo>() {
        @Override
        public TextEditInfo createFromParcel(Parcel in) {
            return new TextEditInfo(in);
        }

        @Override
        public TextEditInfo[] newArray(int size) {
            return new TextEditInfo[size];
        }
    };

    // For SSZBasePanelContainerView, TextStickerComponentV2
    /** Whether the text is composed art text (a product's), which the panels keep as it is; none is made yet. */
    private boolean composeArtText;

    /**
     * Not written by writeToParcel, not copied by the copy constructor and not shown by toString.
     */
    public boolean isComposeArtText() {
        return composeArtText;
    }
}
