package com.norbeza.guess;

/**
 * No attribute resources are listed, so this class has no fields.
 */
public final class R$attr {
}
