package com.dalveren.sz.publish.service

/** The publish service a post's task context carries (TaskContext); no caller calls a member of it. */
interface IPublishService
