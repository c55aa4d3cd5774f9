package com.syrania.unified.mobile.ui.screens

/** 横向位移取反。 */
internal val negateOffsetSecond: (Int) -> Int = { -it }
