package androidx.biometric;

import java.io.File;

/**
 * Stand-in for an obfuscated helper class that no published library holds ({@code androidx.biometric.d0}):
 * {@code d(path)} tells whether a file exists at the path. Its static {@code o} is the live room's obfuscated
 * styleable of SwitchButton (0 border, 1 checked, 2 checked colour, 3 unchecked colour), {@code m_2} that of the
 * moderator dialog's BulletItemView (0 dot height, 1 text start margin, 2 text, 3 text colour, 4 text size, 5 dot width),
 * {@code k_2} that of the sold-out mask EmptyStockLayout (0 horizontal padding, 1 text colour, 2 text size,
 * 3 background colour, 4 corner radius), {@code h_3} that of the public screen's RobotoSupportEmojiSeeMoreTextView
 * (1 folded lines, 2 fold text, 4 unfold text, 6 tips colour). {@code q(context, dp)} is a length in dp as whole pixels of the context's screen. {@code H(product)} is the
 * room's chat line that the viewer added a product to the cart.
 */
public final class d0 {
    public static final int[] o = com.dalveren.br.R.styleable.SwitchButton;
    public static final int[] m_2 = com.dalveren.br.R.styleable.BulletItemView;
    public static final int[] k_2 = com.dalveren.br.R.styleable.EmptyStockLayout;
    public static final int[] h_3 = com.dalveren.br.R.styleable.RobotoSupportEmojiSeeMoreTextView;

    private d0() {
    }

    public static int q(android.content.Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static boolean d(String path) {
        return path != null && new File(path).exists();
    }

    public static com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity H(
            com.dalveren.live.livestreaming.feature.product.data.ProductInfoEntity product) {
        com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity danmaku =
            new com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity();
        danmaku.type = com.dalveren.live.livestreaming.feature.danmaku.entity.DanmakuEntity.TYPE_ADD_TO_CART;
        danmaku.itemId = product.getItem_id();
        danmaku.shopId = product.getShop_id();
        danmaku.content = product.getName() != null ? product.getName() : "";
        return danmaku;
    }
}
