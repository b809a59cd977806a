package com.dalmetec.service;

import c.f.e.s.m_2;

/**
 * Declares no members of its own; all behaviour comes from the superclass.
 */
public final class MyFirebaseInstanceIDService extends m_2 {}
