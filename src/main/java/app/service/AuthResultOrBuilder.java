/*
 * Adds no members to ea; AuthResult implements it.
 */
package app.service;

import com.a.a.ea;

public interface AuthResultOrBuilder extends ea {
}
