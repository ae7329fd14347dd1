package com.nordato.activity;

class PendingRechargeFragdata {}
