/* Stand-in for Lassi, which no registry serves: a picker that lists the device's videos from MediaStore. */
package com.lassi.domain.media;

public enum MediaType {
    VIDEO
}
