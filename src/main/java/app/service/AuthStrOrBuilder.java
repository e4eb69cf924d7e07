package app.service;

import com.a.a.ea;

/**
 * Adds no members to ea; AuthStr implements it.
 */
public interface AuthStrOrBuilder extends ea {
}
