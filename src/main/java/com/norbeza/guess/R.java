package com.norbeza.guess;

public final class R {
}
