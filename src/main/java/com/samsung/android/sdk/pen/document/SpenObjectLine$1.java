package com.samsung.android.sdk.pen.document;

/* synthetic */ class SpenObjectLine$1 {
}
