package com.syrania.unified.mobile.ui.screens

/** 横向位移取反。 */
internal val negateOffsetFirst: (Int) -> Int = { -it }
