package com.norbeza.guess.model;

public interface Observer {
	void update(Observable observerable, Object arg);
}
