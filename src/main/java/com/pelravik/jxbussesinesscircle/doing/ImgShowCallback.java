package com.pelravik.jxbussesinesscircle.doing;

/**
 * Handed to List_GoodsInfoImg_Adapter, which keeps it but calls nothing on it.
 */
public interface ImgShowCallback {
}
