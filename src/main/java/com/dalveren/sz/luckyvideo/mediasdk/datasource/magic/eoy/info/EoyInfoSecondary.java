/*
 * Final subclass of EoyInfoBase that declares no members of its own.
 */
package com.dalveren.sz.luckyvideo.mediasdk.datasource.magic.eoy.info;

public final class EoyInfoSecondary extends EoyInfoBase {
}
