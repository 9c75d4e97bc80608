#!/bin/sh
# Environment handed to local actions, as name=value lines (read by LocalActionMgr).
env
