{"PushDatas":[]}
