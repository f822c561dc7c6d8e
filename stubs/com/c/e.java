// Stand-in for the base class of FuelLog in an outside library. Nothing of it is called.
package com.c;

public class e {
}
