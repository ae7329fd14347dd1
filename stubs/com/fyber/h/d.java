// Plain stand-in for the Fyber SDK (request error, named as the code calls it).
package com.fyber.h;

public class d {
}
