// Host stand-in (stubs/): a plain replacement for the host program, not its code; see README.md.
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

/** Stand-in for the host program's interface of the same name; the plug-in uses none of its members. */
public interface ButtonStateConstants
{
}
