package com.valbeza.app.tarot;

/**
 * Stand-in for the decoder of the app's tarot assets (c_/m_/d_XX.txt), which are stored encoded.
 * Neither the decoder nor the tarot data is shipped, so this refuses every call and TarotLoader
 * takes its own error path (no cards, no meanings).
 */
class AssetDecoder {

    static byte[] decode(byte[] raw) {
        throw new UnsupportedOperationException("tarot asset decoding is not shipped");
    }
}
