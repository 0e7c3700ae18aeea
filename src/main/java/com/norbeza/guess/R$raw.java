package com.norbeza.guess;

/**
 * Raw resource ids, type byte 0x05. coin here is 0x7f050000, not the R$string or R$id value with
 * the same name.
 */
public final class R$raw {
    public static final int coin = 0x7f050000;
    public static final int enter = 0x7f050001;
}
