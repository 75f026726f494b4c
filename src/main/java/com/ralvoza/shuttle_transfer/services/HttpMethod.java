/*
 * Request verbs used by ServiceClientLive, which sends each one as the HTTP method of the same
 * name.
 */
package com.ralvoza.shuttle_transfer.services;

public enum HttpMethod {
    GET, POST, DELETE, PUT
}
