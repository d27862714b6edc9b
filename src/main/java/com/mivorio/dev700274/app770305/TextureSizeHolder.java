/*
 * Mutable static bounds that ImageLoadTask reads as the largest width and height to decode; both
 * start at 2048.
 */
package com.mivorio.dev700274.app770305;

/**
 * The largest bitmap the display's hardware canvas can draw. MaxTextureSizeLinearLayout records it
 * on its first hardware-accelerated draw; until then it is a size every device can take.
 */
public final class TextureSizeHolder {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;
}
