package com.brarato.c.change;

import io.flutter.embedding.android.e_2;

/**
 * Declares no members; everything it does is inherited.
 */
public final class MainActivity extends e_2 {
}
